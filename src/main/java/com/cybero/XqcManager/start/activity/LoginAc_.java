/*
 * Concrete subclass of LoginAc that Android actually starts. It sets the ac_login_manager layout,
 * then uses an OnViewChangedNotifier to call back onViewChanged, which runs LoginAc.initView. A
 * per-instance notifier is installed only while onCreate runs, so this activity's registration
 * lands on it, and every setContentView variant fires it afterwards. The nested IntentBuilder_
 * builds an Intent for LoginAc_ from a Context or from either kind of fragment, and it picks how
 * to start it for a result.
 */
package com.cybero.XqcManager.start.activity;

import android.app.Activity;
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

public final class LoginAc_ extends LoginAc
    implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > beans_ = new HashMap< Class<?> , Object>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration in init_
        // attaches to it; the previous notifier is restored once super.onCreate returns, leaving
        // the outer state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // the setContentView override notifies this instance's own notifier; that runs initView,
        // which needs fl_content to exist already.
        setContentView(R.layout.ac_login_manager);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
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

    public static LoginAc_ .IntentBuilder_ intent(Context context) {
        return new LoginAc_ .IntentBuilder_(context);
    }

    public static LoginAc_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LoginAc_ .IntentBuilder_(fragment);
    }

    public static LoginAc_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginAc_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T > T getBean(Class<T> clazz) {
        // Unchecked cast; a class that was never put returns null.
        return (((T) beans_ .get(clazz)));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginAc_ .IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginAc_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder context, so the fragment must
            // already be attached when the builder is made.
            super(fragment.getActivity(), LoginAc_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginAc_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context
            // through ActivityCompat; any other Context can only start the activity plainly, so no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
