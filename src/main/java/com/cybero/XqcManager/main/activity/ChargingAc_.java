/*
 * Subclass of ChargingAc that wires up the charging screen at runtime. In onCreate it registers
 * itself as a view-change listener and sets the ac_charging layout. Each setContentView overload
 * then fires onViewChanged, which looks up the views into the parent's fields, attaches click
 * handlers and finally calls init(). A class-keyed map serves as the bean store, and the nested
 * IntentBuilder_ starts this screen from a Context, a platform Fragment or a support Fragment. The
 * parent's view fields are usable only after a setContentView overload has run.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class ChargingAc_
    extends ChargingAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it, so views are rebound
     * whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for clazz; the cast is unchecked, and putBean's
        // signature pairs each key with a value of its type.
        return (T) beans_.get(clazz);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current before init_, so the registration inside init_
        // lands on it rather than on the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the outer notifier back so later registrations go to their own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's setup finishes before onViewChanged binds
        // views and calls init().
        setContentView(R.layout.ac_charging);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged to resolve each id; returns null when the id is not in the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after the super call means the new hierarchy already exists when onViewChanged
        // queries it.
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

    /**
     * Builds a launch intent for this screen from any Context; the two overloads below do the same
     * from a fragment.
     */
    public static ChargingAc_.IntentBuilder_ intent(Context context) {
        return new ChargingAc_.IntentBuilder_(context);
    }

    public static ChargingAc_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChargingAc_.IntentBuilder_(fragment);
    }

    public static ChargingAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChargingAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; a view with this id but another class would
        // throw ClassCastException here.
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_percent_bg = ((ImageView) hasViews.internalFindViewById(R.id.iv_percent_bg));
        ll_countdown = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_countdown));
        ll_electricity = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_electricity));
        tv_car_no = ((TextView) hasViews.internalFindViewById(R.id.tv_car_no));
        tv_percent = ((TextView) hasViews.internalFindViewById(R.id.tv_percent));
        tv_unit = ((TextView) hasViews.internalFindViewById(R.id.tv_unit));
        tv_countdown_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_countdown_desc));
        tv_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_countdown));
        tv_charge_time = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_time));
        tv_voltage = ((TextView) hasViews.internalFindViewById(R.id.tv_voltage));
        tv_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_elec));
        tv_charge_duration_h = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_duration_h));
        tv_charge_duration_m = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_duration_m));
        tv_electricity = ((TextView) hasViews.internalFindViewById(R.id.tv_electricity));
        tv_cost = ((TextView) hasViews.internalFindViewById(R.id.tv_cost));
        bt_stop_charge = ((Button) hasViews.internalFindViewById(R.id.bt_stop_charge));
        {
            // The listener is attached only when the id resolves, so a layout without the button
            // is skipped; a click passes the clicked view to iv_left.
            View view = hasViews.internalFindViewById(R.id.bt_stop_charge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChargingAc_.this.iv_left(view);
                    }

                }
                );
            }
        }
        {
            // Same handler as the stop button, so both views share one click path in the parent.
            View view = hasViews.internalFindViewById(R.id.iv_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChargingAc_.this.iv_left(view);
                    }

                }
                );
            }
        }
        // init() runs last, after every field and listener is in place, and runs again on each
        // later setContentView call.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChargingAc_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor; both null
         * means the launch goes through the context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChargingAc_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ChargingAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChargingAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context; the result returns to whichever one started the screen.
            if (fragmentSupport_!= null) {
                // Unlike the other branches, this call passes no options bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context gets no result back, so requestCode is dropped
                        // and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
