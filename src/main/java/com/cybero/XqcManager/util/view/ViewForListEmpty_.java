/*
 * Subclass that inflates the empty-list layout into ViewForListEmpty. Each constructor goes
 * through init_, and inflation happens once in onFinishInflate, which the static build methods
 * call directly for views made in code and the framework calls after XML inflation. No fields are
 * bound, so the notification after inflation reaches only listeners registered on this instance's
 * notifier.
 */
package com.cybero.XqcManager.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewForListEmpty_
    extends ViewForListEmpty
    implements HasViews
{

    /**
     * Stops a second onFinishInflate call from adding the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewForListEmpty_(Context context) {
        super(context);
        init_();
    }

    public ViewForListEmpty_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewForListEmpty_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewForListEmpty build(Context context) {
        ViewForListEmpty_ instance = new ViewForListEmpty_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_list_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps the notifier in and back out without registering a listener, as this class has no
     * views to bind.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets notifier listeners look up views within this layout.
        return ((T) findViewById(id));
    }

    public static ViewForListEmpty build(Context context, AttributeSet attrs) {
        ViewForListEmpty_ instance = new ViewForListEmpty_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewForListEmpty build(Context context, AttributeSet attrs, int defStyle) {
        ViewForListEmpty_ instance = new ViewForListEmpty_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
