/*
 * Binds the order-list screen to ac_my_order_list through the AndroidAnnotations notifier
 * mechanism. onCreate registers this activity as its own view-change listener, then sets the
 * layout, and that triggers onViewChanged. onViewChanged assigns the list, button and text fields
 * of MyOrderListAc, routes the back, filter and search buttons to iv_left, and then calls init().
 * IntentBuilder_ creates launch intents for this class and chooses how to start it for a result.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderListAc_ extends MyOrderListAc implements BeanHolder, HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes init_ register on this activity's own notifier. The old notifier is put
		// back after the parent's onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Views can only be bound after the layout exists, so this call is what starts
		// onViewChanged, and with it init() and the first data request.
		setContentView(R.layout.ac_my_order_list);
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
		// Every overload notifies, so replacing the content view rebinds all fields and reattaches
		// the click listeners.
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
		// A class with no stored bean gives null.
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		// Beans are keyed by class, so there is at most one per class.
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are looked up in the current content view and become null if an id is absent.
		refreshListView = (RequestRefreshListView) hasViews.internalFindViewById(R.id.rrlv_list);
		bt_back = (Button) hasViews.internalFindViewById(R.id.bt_back);
		bt_staion_search = (Button) hasViews.internalFindViewById(R.id.bt_staion_search);
		bt_staion_filter = (Button) hasViews.internalFindViewById(R.id.bt_staion_filter);
		tv_charge_count = (TextView) hasViews.internalFindViewById(R.id.tv_charge_count);
		tv_amount_money = (TextView) hasViews.internalFindViewById(R.id.tv_amount_money);
		tv_center = (TextView) hasViews.internalFindViewById(R.id.tv_center);
		// A listener is attached only when the button exists in the layout; a missing button just
		// has no click handling.
		if (bt_back != null) {
			bt_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// All three buttons call the same iv_left, which dispatches on the view id.
					MyOrderListAc_.this.iv_left(view);
				}
			});
		}
		if (bt_staion_filter != null) {
			bt_staion_filter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MyOrderListAc_.this.iv_left(view);
				}
			});
		}
		if (bt_staion_search != null) {
			bt_staion_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MyOrderListAc_.this.iv_left(view);
				}
			});
		}
		// init() comes after the listeners, so the buttons are already live when the first request
		// is sent.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MyOrderListAc_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			// The fragment must be attached here, because its activity becomes the builder's
			// context.
			super(fragment.getActivity(), MyOrderListAc_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), MyOrderListAc_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Order of preference: support fragment, platform fragment, Activity context. A
			// non-Activity context starts the screen without any result delivery.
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
