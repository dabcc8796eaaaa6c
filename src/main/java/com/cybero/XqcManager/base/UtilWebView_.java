/*
 * Activity for the web-view screen that binds its header and web views and then hands control to
 * the inherited init(). onCreate makes this instance's notifier current, registers the activity as
 * its listener, runs the parent onCreate, restores the previous notifier and sets the layout. Each
 * setContentView overload then notifies the listener, so onViewChanged looks up the views,
 * attaches the back-icon click and calls init(). The nested builder creates the launch Intent from
 * a Context, a platform Fragment or an androidx Fragment.
 */
package com.cybero.XqcManager.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UtilWebView_ extends UtilWebView
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public UtilWebView_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        beans_ = new HashMap();
    }

    public void onCreate(Bundle bundle)
    {
        // The registration in init_ and anything done in super.onCreate go to whichever notifier
        // is current, so this activity's own notifier is swapped in first and the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and this call is what triggers
        // onViewChanged and, through it, init().
        setContentView(com.cybero.XqcManager.R.layout.util_webview_ac);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // internalFindViewById returns null for an id missing from the layout, and only iv_left is
        // null-checked before use.
        wv_ = (WebView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.wv_);
        iv_left = (ImageView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.iv_left);
        tv_center = (TextView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.tv_center);
        if(iv_left != null)
            iv_left.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    click(view);
                }
            });
        // init() runs last, once every field above is assigned, and it runs again whenever
        // setContentView is called later.
        init();
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the content, so the view lookups in
        // onViewChanged can find their ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> key)
    {
        // Beans are keyed by their Class; a key that was never put returns null.
        return (T)beans_.get(key);
    }

    public <T> void putBean(Class<T> key, T value)
    {
        beans_.put(key, value);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_;
    private final Map beans_;

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public PostActivityStarter startForResult(int requestCode)
        {
            // A support fragment wins over a platform fragment, and either wins over the plain
            // context, so only the fragment given to the constructor receives the result.
            if(fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if(fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            {
                if(context instanceof Activity)
                {
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                    return new PostActivityStarter(context);
                }
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and the screen is just started.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, com.cybero.XqcManager.base.UtilWebView_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), com.cybero.XqcManager.base.UtilWebView_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.cybero.XqcManager.base.UtilWebView_.class);
            fragmentSupport_ = fragment;
        }
    }

}
