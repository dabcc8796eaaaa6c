/*
 * Wallet screen start-up: onCreate makes this instance's notifier current, lets the parent create,
 * restores the old notifier and sets ac_my_wallet, and that setContentView triggers onViewChanged.
 * Two fields are filled from ids with different names, requestRefreshListView from rrlv_list and
 * titlebarView from tv_bar, so the layout must keep those ids. Both clickable views hand
 * themselves to one method, which has to tell them apart by id. IntentBuilder_ starts the screen
 * from a Context or a Fragment; beans_ stores per-instance objects by class.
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
 * Subclass of MyWalletAc that binds the list, title bar, balance and recharge button, routes
 * bt_recharge and tv_bill_month to iv_left(View), then runs init().
 */
public final class MyWalletAc_
    extends MyWalletAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, told about content view changes and holding only the listener
     * registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register the activity on it; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate and triggers onViewChanged, so the list, title bar, balance
        // and button are null before this.
        setContentView(R.layout.ac_my_wallet);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null for an id the layout lacks, so onViewChanged guards each listener.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so another setContentView binds again, adds listeners again and
        // reruns init().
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

    public static MyWalletAc_ .IntentBuilder_ intent(Context context) {
        return new MyWalletAc_ .IntentBuilder_(context);
    }

    public static MyWalletAc_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyWalletAc_ .IntentBuilder_(fragment);
    }

    public static MyWalletAc_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyWalletAc_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> key) {
        // A class key that was never put returns null; putBean on an existing key overwrites it.
        return((T) beans_ .get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_ .put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the ids here, so renaming rrlv_list or tv_bar in the layout
        // leaves these fields null.
        requestRefreshListView = hasViews.internalFindViewById(R.id.rrlv_list);
        titlebarView = hasViews.internalFindViewById(R.id.tv_bar);
        bt_recharge = hasViews.internalFindViewById(R.id.bt_recharge);
        tv_group_balance = hasViews.internalFindViewById(R.id.tv_group_balance);
        // tv_bill_month is kept only as a local for its click; the activity holds no field for it.
        View view_tv_bill_month = hasViews.internalFindViewById(R.id.tv_bill_month);
        // The recharge button and the bill-month text both call iv_left(View) with themselves, so
        // that method branches on the view's id.
        if (bt_recharge!= null) {
            bt_recharge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyWalletAc_.this.iv_left(view);
                }

            }
            );
        }
        if (view_tv_bill_month!= null) {
            view_tv_bill_month.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyWalletAc_.this.iv_left(view);
                }

            }
            );
        }
        // Runs after binding and listeners, so init() starts with the views in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyWalletAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyWalletAc_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, as its activity is the Intent's context.
            super(fragment.getActivity(), MyWalletAc_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyWalletAc_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // An androidx fragment takes precedence, then a platform fragment, then the
                // context; the result returns to whichever started the screen.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so the
                        // screen is just started and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Gives the caller a way to chain a transition on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
