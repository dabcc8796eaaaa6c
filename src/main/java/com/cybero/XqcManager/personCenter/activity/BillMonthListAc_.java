/*
 * An activity subclass that binds BillMonthListAc's view fields and runs its initView as soon as
 * content is set. It also keeps a per-activity bean map and offers intent builders. onCreate
 * registers this activity on its own notifier while the static current notifier is swapped, then
 * restores it and sets the layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged: tv_bar and requestRefreshListView are looked up, then initView runs.
 * IntentBuilder_ starts the activity from a context, a platform fragment or a support fragment.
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
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillMonthListAc_
    extends BillMonthListAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Because setContentView comes last, initView runs inside onCreate, after super.onCreate has
     * completed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While swapped in, any listener registered through the static method goes to this
        // activity's notifier, including this activity through init_ and anything done during
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ac_order_list);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so setting content again looks up the fields afresh and runs
     * initView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static BillMonthListAc_.IntentBuilder_ intent(Context context) {
        return new BillMonthListAc_.IntentBuilder_(context);
    }

    public static BillMonthListAc_.IntentBuilder_ intent(Fragment fragment) {
        return new BillMonthListAc_.IntentBuilder_(fragment);
    }

    public static BillMonthListAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BillMonthListAc_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class never put; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Keyed by class, so a second bean of the same class replaces the first.
     */
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        tv_bar = hasViews.internalFindViewById(R.id.tv_bar);
        requestRefreshListView = hasViews.internalFindViewById(R.id.rrv_refresh);
        // Runs after both lookups; an id missing from the layout leaves its field null when
        // initView uses it.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BillMonthListAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BillMonthListAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the context, and the fragment is kept so startForResult
            // can route the result back to it.
            super(fragment.getActivity(), BillMonthListAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BillMonthListAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context. On
            // the support-fragment path lastOptions is not passed.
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
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and the request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
