/*
 * Binds MyChargeSettingAc's annotated fields and click handlers and starts it through an intent
 * builder. onCreate makes this instance's notifier current while it registers itself, then
 * restores the previous one. setContentView then fires notifyViewChanged, which calls
 * onViewChanged. onViewChanged looks up each view by id, sends the three button clicks to the
 * parent onClick, and finally calls init. The order matters: the listener must be registered
 * before setContentView runs, or onViewChanged, and so init, would never run. IntentBuilder_
 * starts the activity from a Context, a platform Fragment or a support Fragment.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.cybero.XqcManager.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyChargeSettingAc_
    extends MyChargeSettingAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance; onCreate makes it current only while init_
     * registers, so the later notifyViewChanged reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class for getBean and putBean; getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so views or beans set up later
        // do not register on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after the notifier swap; its override fires onViewChanged, which
        // binds the views and calls init.
        setContentView(R.layout.ac_my_charge_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so init runs again whenever the content is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyChargeSettingAc_ .IntentBuilder_ intent(Context context) {
        return new MyChargeSettingAc_ .IntentBuilder_(context);
    }

    public static MyChargeSettingAc_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyChargeSettingAc_ .IntentBuilder_(fragment);
    }

    public static MyChargeSettingAc_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MyChargeSettingAc_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives a null field here; the three click listeners below are attached only
        // to views that were found.
        titlebarView = hasViews.internalFindViewById(R.id.tv_bar);
        mListView = hasViews.internalFindViewById(R.id.slv_list);
        tv_add_time_setting = hasViews.internalFindViewById(R.id.tv_add_time_setting);
        ll_layout = hasViews.internalFindViewById(R.id.ll_layout);
        View view_tv_cancle = hasViews.internalFindViewById(R.id.tv_cancle);
        View view_tv_confirm = hasViews.internalFindViewById(R.id.tv_confirm);
        if (tv_add_time_setting!= null) {
            tv_add_time_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All three buttons send their clicks to the same MyChargeSettingAc.onClick,
                    // which branches on the view id.
                    MyChargeSettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_cancle!= null) {
            view_tv_cancle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyChargeSettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyChargeSettingAc_.this.onClick(view);
                }

            }
            );
        }
        // init runs last, so every field and listener above is already set before it uses them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyChargeSettingAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyChargeSettingAc_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyChargeSettingAc_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyChargeSettingAc_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then an Activity
            // context; a plain Context can only call startActivity, so no result comes back.
            // lastOptions is not passed in the support fragment branch.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }  else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }  else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
