/*
 * Subclass that carries out the layout inflation and view binding declared on TitlebarView. Each
 * constructor registers the instance as a listener on its own notifier; onFinishInflate inflates
 * the title layout once and then notifies, and onViewChanged looks up the three views and attaches
 * the default back handler. The static build methods call onFinishInflate themselves, because
 * views created in code never receive that callback, which XML inflation would send.
 */
package com.cybero.XqcManager.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitlebarView_
    extends TitlebarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate idempotent, so a second call only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TitlebarView_(Context context) {
        super(context);
        init_();
    }

    public TitlebarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TitlebarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TitlebarView build(Context context) {
        TitlebarView_ instance = new TitlebarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added before notifying, so the lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.include_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the current one so the registration lands on it,
        // then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type surfaces as a ClassCastException where the caller assigns
        // the result.
        return ((T) findViewById(id));
    }

    public static TitlebarView build(Context context, AttributeSet attrs) {
        TitlebarView_ instance = new TitlebarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TitlebarView build(Context context, AttributeSet attrs, int defStyle) {
        TitlebarView_ instance = new TitlebarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are reassigned on each notification, replacing any earlier references.
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        // Wires the default click so TitlebarView.onClick finishes the activity; a later
        // setLeftClickListener replaces this listener.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitlebarView_.this.onClick(view);
                }
            });
        }
    }

}
