/*
 * Subclass that inflates view_charge_input_code and binds the parent's protected view fields.
 * init_ registers this view with its own OnViewChangedNotifier by swapping the global current
 * notifier in and then restoring the previous one. The first onFinishInflate inflates the layout
 * and fires that notifier, which calls onViewChanged to look each field up by id. The build
 * factories call onFinishInflate themselves, because a view created in code doesn't receive it
 * from a layout inflater.
 */
package com.cybero.XqcManager.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewForChargeInputCode_ extends ViewForChargeInputCode implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice; a second inflate would add a duplicate set of child views.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewForChargeInputCode_(Context context) {
        super(context);
        init_();
    }

    public ViewForChargeInputCode_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewForChargeInputCode_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewForChargeInputCode build(Context context) {
        ViewForChargeInputCode_ instance = new ViewForChargeInputCode_(context);
        // Constructing in code never triggers onFinishInflate, so build calls it to inflate and
        // bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_charge_input_code, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so the parent's onFinishInflate already sees non-null fields.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in and the
        // caller's is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type must match the view with that id.
        return (T) findViewById(id);
    }

    public static ViewForChargeInputCode build(Context context, AttributeSet attrs) {
        ViewForChargeInputCode_ instance = new ViewForChargeInputCode_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewForChargeInputCode build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewForChargeInputCode_ instance = new ViewForChargeInputCode_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * An id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        bt_ok = (Button) hasViews.internalFindViewById(R.id.bt_ok);
        bt_to_scan = (Button) hasViews.internalFindViewById(R.id.bt_to_scan);
        et_input_code = (EditText) hasViews.internalFindViewById(R.id.et_input_code);
        cb_open_light = (CheckBox) hasViews.internalFindViewById(R.id.cb_open_light);
        cb_timing = (CheckBox) hasViews.internalFindViewById(R.id.cb_timing);
        tv_timing = (TextView) hasViews.internalFindViewById(R.id.tv_timing);
    }
}
