/*
 * Concrete LoginFm that the app instantiates. It inflates fm_login when the parent supplies no
 * view and keeps that root in contentView_. After onViewCreated it fires its notifier, so
 * onViewChanged can look up the four view fields, attach click handlers that all forward to click,
 * and then run initView. Registration with the notifier happens in onCreate, which the fragment
 * lifecycle runs before the view exists. onDestroyView drops the root and every bound view, and
 * FragmentBuilder_ offers another way to create an instance with arguments.
 */
package com.cybero.XqcManager.start.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.start.view.LoginStyleView;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFm_
    extends LoginFm
    implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object > beans_ = new HashMap< Class<?> , Object>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier the current one scopes the registration in init_ to this
        // instance; the earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return ((contentView_ == null)?((T) null):((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot false because the fragment manager adds the returned view
            // to the container itself.
            contentView_ = inflater.inflate(R.layout.fm_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view tree be collected while the fragment
        // instance may outlive its view; they are bound again on the next onViewCreated.
        contentView_ = null;
        lsv_login = null;
        tb_bar = null;
        bt_switch_login = null;
        tv_private = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFm_ .FragmentBuilder_ builder() {
        return new LoginFm_ .FragmentBuilder_();
    }

    @Override
    public <T > T getBean(Class<T> clazz) {
        return (((T) beans_ .get(clazz)));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lsv_login = ((LoginStyleView) hasViews.internalFindViewById(R.id.lsv_login));
        tb_bar = ((TitlebarView) hasViews.internalFindViewById(R.id.tb_bar));
        bt_switch_login = ((TextView) hasViews.internalFindViewById(R.id.bt_switch_login));
        tv_private = ((TextView) hasViews.internalFindViewById(R.id.tv_private));
        View view_iv_left = hasViews.internalFindViewById(R.id.iv_left);
        // Each view is null-checked because a layout without that id yields null from the lookup;
        // a missing view simply gets no handler.
        if (bt_switch_login!= null) {
            bt_switch_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFm_.this.click(view);
                }

            }
            );
        }
        if (view_iv_left!= null) {
            view_iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFm_.this.click(view);
                }

            }
            );
        }
        if (tv_private!= null) {
            tv_private.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFm_.this.click(view);
                }

            }
            );
        }
        // initView runs last so that every field it touches is already bound.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFm_.FragmentBuilder_, LoginFm> {


        @Override
        public LoginFm build() {
            // Builds LoginFm_ so the returned fragment gets the binding above; args carries
            // whatever arguments were added to the builder.
            LoginFm_ fragment_ = new LoginFm_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
