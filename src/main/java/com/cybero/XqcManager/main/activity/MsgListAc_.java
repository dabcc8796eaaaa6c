/*
 * Subclass of MsgListAc that launchAc actually starts. It inflates R.layout.ac_msg, looks up the
 * three views by id, and only then calls init, so init always sees bound fields. onCreate makes
 * this activity's notifier current while registering itself. Every setContentView variant fires
 * that notifier, which leads to onViewChanged. IntentBuilder_ builds and starts the launch intent
 * from a context, a platform fragment or a support fragment.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.view.TitlebarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgListAc_
    extends MsgListAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class. putBean replaces any earlier bean of the same class, and
     * getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers the activity. The previous one is
        // restored after super.onCreate, so the static notifier slot is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and thus init, after the base onCreate has run.
        setContentView(R.layout.ac_msg);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException appears where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view rebinds the fields and runs init
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MsgListAc_.IntentBuilder_ intent(Context context) {
        return new MsgListAc_.IntentBuilder_(context);
    }

    public static MsgListAc_.IntentBuilder_ intent(Fragment fragment) {
        return new MsgListAc_.IntentBuilder_(fragment);
    }

    public static MsgListAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MsgListAc_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> identifier) {
        return ((T) beans_.get(identifier));
    }

    public<T >void putBean(Class<T> identifier, T bean) {
        beans_.put(identifier, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // All three lookups must come before init, which dereferences each of these fields.
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_view));
        titlebarView = ((TitlebarView) hasViews.internalFindViewById(R.id.tv_bar));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_layout));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgListAc_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MsgListAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MsgListAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MsgListAc_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, platform fragment, then an
            // Activity context. A context that is not an Activity cannot receive a result, so the
            // activity is simply started and the request code goes unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
