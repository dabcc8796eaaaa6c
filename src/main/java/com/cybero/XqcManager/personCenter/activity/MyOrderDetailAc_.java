/*
 * Wires the order-detail screen to its layout through the AndroidAnnotations runtime. onCreate
 * registers this activity as a listener on its own notifier, then inflates ac_my_order_detail.
 * Every setContentView overload then fires the notifier, which calls onViewChanged, where the view
 * fields of the parent class are looked up and init() runs. IntentBuilder_ builds launch intents
 * for this class from a context or a fragment of either kind, and picks a start path when a result
 * is wanted.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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

public final class MyOrderDetailAc_ extends MyOrderDetailAc implements BeanHolder, HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
		// this activity to onViewChangedNotifier_. Putting the previous notifier back afterwards
		// leaves any outer notifier as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after the listener is registered; otherwise the notification
		// would find no listener, and the view fields and init() would never be reached.
		setContentView(R.layout.ac_my_order_detail);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView call re-runs onViewChanged, so setting the content twice looks the
		// views up again and calls init() a second time.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(android.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> clazz) {
		// Returns null for a class that was never put, since the map has no default.
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		// A second put for the same class replaces the earlier bean.
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null if the id is missing from the current layout; the cast then
		// leaves the field null rather than failing.
		tv_bill_no = (TextView) hasViews.internalFindViewById(R.id.tv_bill_no);
		tv_station_name = (TextView) hasViews.internalFindViewById(R.id.tv_station_name);
		tv_vip_name = (TextView) hasViews.internalFindViewById(R.id.tv_vip_name);
		tv_car_no = (TextView) hasViews.internalFindViewById(R.id.tv_car_no);
		tv_gun_name = (TextView) hasViews.internalFindViewById(R.id.tv_gun_name);
		tv_group_name = (TextView) hasViews.internalFindViewById(R.id.tv_group_name);
		tv_end_time = (TextView) hasViews.internalFindViewById(R.id.tv_end_time);
		tv_start_time = (TextView) hasViews.internalFindViewById(R.id.tv_start_time);
		tv_total_money = (TextView) hasViews.internalFindViewById(R.id.tv_total_money);
		tv_stop_status = (TextView) hasViews.internalFindViewById(R.id.tv_stop_status);
		tv_device_no = (TextView) hasViews.internalFindViewById(R.id.tv_device_no);
		tv_device_no2 = (TextView) hasViews.internalFindViewById(R.id.tv_device_no2);
		// The title bar is found under the id tv_bar, not under a titlebar id.
		titlebar = (TitlebarView) hasViews.internalFindViewById(R.id.tv_bar);
		layoutCosts = (LinearLayout) hasViews.internalFindViewById(R.id.ll_cost_content);
		// init() runs last, so it can rely on every field above already being assigned.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MyOrderDetailAc_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			// getActivity() is taken at build time, so the fragment must already be attached, or
			// the context is null.
			super(fragment.getActivity(), MyOrderDetailAc_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), MyOrderDetailAc_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is checked first, then the platform fragment, then an Activity
			// context. A plain Context cannot receive results, so it falls back to startActivity,
			// and the request code is dropped.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

	}

}
