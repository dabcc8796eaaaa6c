/*
 * Inflates fm_refresh_list into the parent view and assigns the three view fields the parent
 * declares. Each constructor calls init_, which registers this instance on its own notifier.
 * onFinishInflate inflates once, guarded by alreadyInflated_, then notifies, which runs
 * onViewChanged to look up refreshLayout, ll_empty_list_data and mListView. The build methods call
 * onFinishInflate themselves so instances created in code also get their views; XML inflation gets
 * that call from the framework.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.cybero.XqcManager.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestRefreshListView_ extends RequestRefreshListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout into this view again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RequestRefreshListView_(Context context) {
        super(context);
        init_();
    }

    public RequestRefreshListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RequestRefreshListView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RequestRefreshListView build(Context context) {
        RequestRefreshListView_ instance = new RequestRefreshListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The parent's view fields stay null until this inflate and the notification below
            // have run.
            inflate(getContext(), R.layout.fm_refresh_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in temporarily so registration lands on this instance's
        // notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for its lookups, searching this view's own hierarchy.
        return super.findViewById(id);
    }

    public static RequestRefreshListView build(Context context, AttributeSet attrs) {
        RequestRefreshListView_ instance = new RequestRefreshListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RequestRefreshListView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RequestRefreshListView_ instance = new RequestRefreshListView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_layout));
        ll_empty_list_data = hasViews.internalFindViewById(R.id.ll_empty_list_data);
        mListView = ((ListView) hasViews.internalFindViewById(R.id.lv_content));
    }

}
