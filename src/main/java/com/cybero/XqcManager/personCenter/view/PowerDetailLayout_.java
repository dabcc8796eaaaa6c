/*
 * Subclass of PowerDetailLayout that inflates view_pay_detail into itself and binds the annotated
 * view fields. Each constructor registers this instance with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout and notifies, so onViewChanged looks up each field by
 * id and finally runs init. The build methods call onFinishInflate right after construction; an
 * instance inflated from XML gets that call from the framework instead.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PowerDetailLayout_ extends PowerDetailLayout
        implements HasViews, OnViewChangedListener {
    /**
     * Makes onFinishInflate inflate and bind only on its first call; later calls go straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PowerDetailLayout_(Context context) {
        super(context);
        init_();
    }

    public PowerDetailLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PowerDetailLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PowerDetailLayout build(Context context) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_pay_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call comes after binding, so it runs with the fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this instance on its own notifier, then puts back the previous one, so any
        // registration in progress elsewhere keeps its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static PowerDetailLayout build(Context context, AttributeSet attrs) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PowerDetailLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field whose id is absent from the layout gets null.
        cl_contract = hasViews.internalFindViewById(R.id.cl_contract);
        cl_single = hasViews.internalFindViewById(R.id.cl_single);
        tv_data0 = hasViews.internalFindViewById(R.id.tv_data0);
        tv_data1 = hasViews.internalFindViewById(R.id.tv_data1);
        tv_data2 = hasViews.internalFindViewById(R.id.tv_data2);
        tip_charge_price_desc = hasViews.internalFindViewById(R.id.tip_charge_price_desc);
        peak_charge_price_desc = hasViews.internalFindViewById(R.id.peak_charge_price_desc);
        general_charge_price_desc = hasViews.internalFindViewById(R.id.general_charge_price_desc);
        valley_charge_price_desc = hasViews.internalFindViewById(R.id.valley_charge_price_desc);
        // init, the @AfterViews method, runs only after every field above is assigned.
        init();
    }
}
