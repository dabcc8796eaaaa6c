/*
 * Hooks RechargeAc into the AndroidAnnotations view cycle. onCreate registers this activity on its
 * own OnViewChangedNotifier. Each setContentView fires that notifier, and onViewChanged looks up
 * the four views, attaches the pay click and runs init. IntentBuilder_ starts the screen from a
 * Context, a platform Fragment or a support Fragment. A class-keyed map backs the BeanHolder
 * calls.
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

/**
 * Subclass of RechargeAc that binds the title bar, amount grid, pay choice and pay button,
 * wires bt_pay to bt_pay(), then runs init(); launchAc starts this class.
 */
public final class RechargeAc_
    extends RechargeAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds only this activity as listener. init_ adds it while this notifier is the static
     * current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store with one value per class; a later putBean for the same class replaces the
     * earlier value.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, so the
        // registration in init_ lands on onViewChangedNotifier_. The old notifier is put back
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so init runs only after super.onCreate and after
        // every view field is assigned.
        setContentView(R.layout.ac_recharge);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain findViewById, so an id missing from the layout yields null; onViewChanged checks
        // for that only on bt_pay.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so setting any content view again rebinds the fields,
        // reattaches the click and runs init a second time.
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

    public static RechargeAc_ .IntentBuilder_ intent(Context context) {
        return new RechargeAc_ .IntentBuilder_(context);
    }

    public static RechargeAc_ .IntentBuilder_ intent(Fragment fragment) {
        return new RechargeAc_ .IntentBuilder_(fragment);
    }

    public static RechargeAc_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RechargeAc_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> key) {
        // Unchecked cast. Returns null when nothing was put for the key.
        return((T) beans_ .get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_ .put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebarView = hasViews.internalFindViewById(R.id.tv_bar);
        gl_layout = hasViews.internalFindViewById(R.id.gl_layout);
        rg_pay = hasViews.internalFindViewById(R.id.rg_pay);
        bt_pay = hasViews.internalFindViewById(R.id.bt_pay);
        // The click wiring is skipped when the layout has no bt_pay view.
        if (bt_pay!= null) {
            bt_pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Goes to the @Click method in RechargeAc, which checks the grid choice and
                    // starts the order.
                    RechargeAc_.this.bt_pay();
                }

            }
            );
        }
        // The @AfterViews method runs last, once titlebarView, gl_layout, rg_pay and bt_pay are
        // set.
        init();
    }

    /**
     * Every constructor fixes RechargeAc_ as the target. The fragment constructors use the
     * fragment's activity as the context and keep the fragment, so a result returns to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeAc_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RechargeAc_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeAc_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then an
            // Activity context. A plain non-Activity Context can only start the activity, so
            // requestCode is not used in that last branch.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
