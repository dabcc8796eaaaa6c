/*
 * Subclass that makes DebugTestAc usable. In onCreate it registers itself with its own view-change
 * notifier and sets the ac_debug_test layout. That fires onViewChanged, which fills the four view
 * fields, routes list item clicks to itemClick and calls initView. Beans are kept in a class-keyed
 * map. IntentBuilder_ launches the screen from a Context or either kind of Fragment and chooses
 * how to start it for a result.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public final class DebugTestAc_
    extends DebugTestAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired after each setContentView overload; this instance registers itself on it in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Absent classes yield null; the map keeps one entry per class.
        return (T) beans_.get(clazz);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes init_'s static registration attach to it; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so initView runs only after BaseAc's onCreate has finished.
        setContentView(R.layout.ac_debug_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids that are missing from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are rebound after every content change, so initView runs again and rebuilds the
        // adapter.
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

    public static DebugTestAc_.IntentBuilder_ intent(Context context) {
        return new DebugTestAc_.IntentBuilder_(context);
    }

    public static DebugTestAc_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DebugTestAc_.IntentBuilder_(fragment);
    }

    public static DebugTestAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DebugTestAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's view type, or a ClassCastException is thrown.
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_nowUrl = ((TextView) hasViews.internalFindViewById(R.id.tv_nowUrl));
        lv_url = ((ListView) hasViews.internalFindViewById(R.id.lv_url));
        {
            View view = hasViews.internalFindViewById(R.id.lv_url);
            // The instanceof check also skips a missing view, since null is never an instance.
            if (view instanceof AdapterView) {
                ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the position is forwarded; itemClick reads the row from the adapter
                        // at that index.
                        DebugTestAc_.this.itemClick(position);
                    }

                }

                );
            }
        }
        // initView needs tv_center, iv_left, tv_nowUrl and lv_url, so it runs after all four are
        // bound.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DebugTestAc_.IntentBuilder_>
    {

        /**
         * Set only by the matching constructor; it selects the launch path in startForResult.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DebugTestAc_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Requires an attached fragment, because its activity becomes the builder's context.
            super(fragment.getActivity(), DebugTestAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DebugTestAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, platform fragment, then Activity context; only the
            // last fallback cannot deliver a result.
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
                        // Plain start with options; requestCode has no effect on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
