/*
 * Inflates view_my_pro_bar into a MyProBarView subclass on the first onFinishInflate and then
 * notifies its listener, which runs initView to find the foreground image. The build factories
 * construct and finish inflation at once, so setProPoint can be called on their result, though the
 * track width reads 0 until layout.
 */
package com.cybero.XqcManager.start.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProBarView_ extends MyProBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyProBarView_(Context context) {
        super(context);
        init_();
    }

    public MyProBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyProBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle) ;
        init_();
    }

    public static MyProBarView build(Context context) {
        MyProBarView_ instance_ = new MyProBarView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_pro_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by swapping the static current notifier in and
        // back out, so notifyViewChanged in onFinishInflate reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this) ;
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type surfaces as ClassCastException at the caller.
        return ((T) findViewById(id));
    }

    public static MyProBarView build(Context context, AttributeSet attrs) {
        MyProBarView_ instance = new MyProBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyProBarView build(Context context, AttributeSet attrs, int defStyle) {
        MyProBarView_ instance = new MyProBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView looks up the foreground image itself instead of using the passed HasViews.
        initView();
    }

}
