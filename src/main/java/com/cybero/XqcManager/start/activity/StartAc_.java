/*
 * Extends StartAc so that, once the layout is set, its name-and-version TextView is bound and its
 * init() runs, using the AndroidAnnotations view-change notifier. onCreate makes this class's
 * notifier current, registers the activity on it, runs the parent onCreate, restores the earlier
 * notifier and only then sets ac_start. The setContentView overrides fire the notifier, which
 * reaches onViewChanged. A nested builder starts the activity from a Context, a platform Fragment
 * or a support Fragment.
 */
package com.cybero.XqcManager.start.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class StartAc_
    extends StartAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView override fires; it reaches only listeners
     * registered while it was current, here this activity via init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after super.onCreate, so the registration in init_ has
        // to happen between these two calls or it would land on the other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, and the override below then notifies, so
        // tv_name_version is bound only once the layout exists.
        setContentView(R.layout.ac_start);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static StartAc_.IntentBuilder_ intent(Context context) {
        return new StartAc_.IntentBuilder_(context);
    }

    public static StartAc_.IntentBuilder_ intent(Fragment fragment) {
        return new StartAc_.IntentBuilder_(fragment);
    }

    public static StartAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new StartAc_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Gives null when nothing was stored under the key; the cast is unchecked.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is assigned before init() so that init() can use it.
        tv_name_version = ((TextView) hasViews.internalFindViewById(R.id.tv_name_version));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StartAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StartAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StartAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StartAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, platform fragment, then an
            // Activity context; the support branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return (new PostActivityStarter(context));
        }

    }

}
