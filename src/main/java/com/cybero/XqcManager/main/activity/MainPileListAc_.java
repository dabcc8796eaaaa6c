/*
 * Main pile-list screen start-up in a fixed order: onCreate makes this instance's notifier current
 * while the parent creates, restores the previous one, then sets ac_main, which makes
 * onViewChanged bind fifteen view fields, attach seven click listeners and call init(). All seven
 * clickable views share one handler, onclick(View), so that handler must tell them apart by the
 * view it is given. IntentBuilder_ starts the screen from a Context or either kind of Fragment,
 * and beans_ keeps per-instance objects keyed by class.
 */
package com.cybero.XqcManager.main.activity;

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
 * Subclass of MainPileListAc that binds the main panel's views, routes the title bar, search,
 * one-key charge, station and camera clicks to onclick(View), then runs init().
 */
public final class MainPileListAc_
    extends MainPileListAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; only listeners registered while it is current, during onCreate, are
     * told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this object on its own notifier instead of the shared one,
        // and the restore after super.onCreate hands later registrations back to the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate; this call fires onViewChanged, so no view field is usable
        // before it.
        setContentView(R.layout.ac_main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Gives null for an id that ac_main lacks, hence the null checks before each listener.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so a second setContentView binds the fields again, stacks new
        // listeners and reruns init().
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

    public static MainPileListAc_ .IntentBuilder_ intent(Context context) {
        return new MainPileListAc_ .IntentBuilder_(context);
    }

    public static MainPileListAc_ .IntentBuilder_ intent(Fragment fragment) {
        return new MainPileListAc_ .IntentBuilder_(fragment);
    }

    public static MainPileListAc_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainPileListAc_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> key) {
        // A class key that was never put gives null; a second putBean for the same class
        // overwrites the first.
        return((T) beans_ .get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_ .put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is read from the layout by id; an id missing from ac_main leaves its field
        // null instead of failing here.
        dl_main = hasViews.internalFindViewById(R.id.dl_main);
        vh_person_center = hasViews.internalFindViewById(R.id.vh_person_center);
        ll_actions = hasViews.internalFindViewById(R.id.ll_actions);
        ptr_piles = hasViews.internalFindViewById(R.id.ptr_piles);
        lv_piles = hasViews.internalFindViewById(R.id.lv_piles);
        lv_stations = hasViews.internalFindViewById(R.id.lv_stations);
        fl_stations = hasViews.internalFindViewById(R.id.fl_stations);
        v_stations_bg = hasViews.internalFindViewById(R.id.v_stations_bg);
        iv_camare = hasViews.internalFindViewById(R.id.iv_camare);
        iv_desc = hasViews.internalFindViewById(R.id.iv_desc);
        iv_search = hasViews.internalFindViewById(R.id.iv_search);
        iv_left = hasViews.internalFindViewById(R.id.iv_left);
        iv_right = hasViews.internalFindViewById(R.id.iv_right);
        iv_one_key_charge = hasViews.internalFindViewById(R.id.iv_one_key_charge);
        tv_center = hasViews.internalFindViewById(R.id.tv_center);
        // The raw view is passed on, so onclick(View) has to branch on the view's id; a newly
        // added clickable view also needs its own listener in this method.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        if (iv_right!= null) {
            iv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        if (iv_search!= null) {
            iv_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        if (iv_one_key_charge!= null) {
            iv_one_key_charge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        // v_stations_bg is wired to the same handler as the buttons, so a tap on it reaches
        // onclick too.
        if (v_stations_bg!= null) {
            v_stations_bg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        if (iv_camare!= null) {
            iv_camare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        // The title text is clickable as well; iv_desc and the list views are bound but get no
        // listener in this method.
        if (tv_center!= null) {
            tv_center.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainPileListAc_.this.onclick(view);
                }

            }
            );
        }
        // Called after every listener is set, so init() starts with all fields bound.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainPileListAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainPileListAc_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity supplies the context for the
            // Intent.
            super(fragment.getActivity(), MainPileListAc_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainPileListAc_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An androidx fragment wins over a platform fragment, which wins over the context; the
            // result goes back to whichever started the screen.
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
                        // A context that is not an Activity cannot take a result, so it just
                        // starts the screen and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Lets the caller chain a transition on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
