/*
 * Extends FilterStationAc so that the annotated fields and click handler are wired on a real
 * activity. During onCreate it registers itself with a view-change notifier. Each setContentView
 * then triggers onViewChanged, which looks up every annotated view by id, attaches click listeners
 * that forward to onClilck, and finally calls initView. A nested IntentBuilder_ starts this
 * activity from a Context, a platform Fragment or a support Fragment. A small map, keyed by class,
 * stores beans.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterStationAc_
  extends FilterStationAc
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Notifier that every setContentView override fires, so view binding happens after each content
   * change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed store behind getBean and putBean; one bean is kept per class, and a later putBean
   * replaces the earlier one.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The own notifier is installed only while init_ and super.onCreate run; the previous notifier
    // is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate returns, so onViewChanged, and with it initView, runs
    // at this point.
    setContentView(R.layout.ac_filter_station);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
      // Used by onViewChanged for every lookup; views missing from the layout come back null.
      return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers this activity while its own notifier is active, so onViewChanged is delivered to
    // it.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the layout is in place, so the lookups in onViewChanged find the inflated
    // views.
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

  public static FilterStationAc_.IntentBuilder_ intent(Context context) {
    return new FilterStationAc_.IntentBuilder_(context);
  }

  public static FilterStationAc_.IntentBuilder_ intent(Fragment fragment) {
    return new FilterStationAc_.IntentBuilder_(fragment);
  }

  public static FilterStationAc_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new FilterStationAc_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Assigns each field that FilterStationAc reads, keyed by the same ids its @ViewById
    // annotations name.
    titlebarView = ((TitlebarView) hasViews.internalFindViewById(R.id.tv_bar));
    gl_layout = ((GridLayout) hasViews.internalFindViewById(R.id.gl_layout));
    dl_main = ((DrawerLayout) hasViews.internalFindViewById(R.id.dl_main));
    fl_stations = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_stations));
    fl_recharge = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_recharge));
    tv_station_name = ((TextView) hasViews.internalFindViewById(R.id.tv_station_name));
    tv_recharge_name = ((TextView) hasViews.internalFindViewById(R.id.tv_recharge_name));
    tv_reset = ((TextView) hasViews.internalFindViewById(R.id.tv_reset));
    tv_confirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
    tv_start_time = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time));
    tv_end_time = ((TextView) hasViews.internalFindViewById(R.id.tv_end_time));
    rightListView = ((ListView) hasViews.internalFindViewById(R.id.lv_content));
    ll_choose_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_time));
    tv_right_title = ((TextView) hasViews.internalFindViewById(R.id.tv_right_title));
    {
      // A listener is attached only when the view exists, so a layout without one of these ids
      // simply gets no handler for it.
      View view = hasViews.internalFindViewById(R.id.fl_stations);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            // Every listener forwards to the same onClilck, which branches on the view id.
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.fl_recharge);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_start_time);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_end_time);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_confirm);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_reset);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            FilterStationAc_.this.onClilck(view);
          }

        }
        );
      }
    }
    // initView runs last, after all fields and listeners are set, because it uses the views right
    // away.
    initView();
  }

  /**
   * Builder that keeps whichever fragment it was created from, so startForResult can deliver the
   * result to that fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<FilterStationAc_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, FilterStationAc_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The Context comes from fragment.getActivity(), so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), FilterStationAc_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), FilterStationAc_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Priority order: support fragment, then platform fragment, then an Activity context; a
      // non-Activity context falls back to startActivity, which returns no result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
