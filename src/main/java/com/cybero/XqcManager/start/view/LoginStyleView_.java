/*
 * Inflates view_login_style into a LoginStyleView subclass, binds the six view fields by id, wires
 * both click listeners to onClick, and then runs init. Construction registers this instance with
 * its own notifier; the first onFinishInflate inflates the layout and fires that notifier, which
 * calls onViewChanged. The build factories construct and call onFinishInflate at once, so their
 * result is ready to use, while instances inflated from XML get the same sequence when the
 * framework calls onFinishInflate.
 */
package com.cybero.XqcManager.start.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginStyleView_ extends LoginStyleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and binding happen once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoginStyleView_(Context context) {
        super(context);
        init_();
    }

    public LoginStyleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoginStyleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle) ;
        init_();
    }

    public static LoginStyleView build(Context context) {
        LoginStyleView_ instance_ = new LoginStyleView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_login_style, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's one only while registering,
        // then restored, so this view's listener lands on its own notifier and any outer notifier
        // is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this) ;
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; an id whose view has a different type fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static LoginStyleView build(Context context, AttributeSet attrs) {
        LoginStyleView_ instance = new LoginStyleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginStyleView build(Context context, AttributeSet attrs, int defStyle) {
        LoginStyleView_ instance = new LoginStyleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_first = ((EditText) hasViews.internalFindViewById(R.id.et_first));
        et_second = ((EditText) hasViews.internalFindViewById(R.id.et_second));
        tv_cecond_right = ((TextView) hasViews.internalFindViewById(R.id.tv_cecond_right));
        bt_commit = ((TextView) hasViews.internalFindViewById(R.id.bt_commit));
        iv_second_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_second_left));
        iv_first_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_first_left));
        // Null checks keep binding from failing when the layout lacks one of the clickable ids.
        if (bt_commit!= null) {
            bt_commit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginStyleView_.this.onClick(view);
                }

            }
            );
        }
        if (tv_cecond_right!= null) {
            tv_cecond_right.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginStyleView_.this.onClick(view);
                }

            }
            );
        }
        // init runs last because it uses et_second, which must already be bound.
        init();
    }

}
