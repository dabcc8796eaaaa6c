/*
 * A subclass of ViewPersonCenter that inflates the view_person_center layout into itself once,
 * then looks up its child views, stores them in the inherited fields and attaches click listeners.
 * Each constructor registers this view with a notifier that belongs to this instance.
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged on
 * this same object. The build factories call onFinishInflate themselves, because a view created in
 * code is not finished by a layout inflater. Views inflated from XML get that call from the
 * framework instead.
 */
package com.cybero.XqcManager.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewPersonCenter_
    extends ViewPersonCenter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and bound at most once, whichever
     * path calls it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view as listener, so firing it binds this instance and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewPersonCenter_(Context context) {
        super(context);
        init_();
    }

    public ViewPersonCenter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ViewPersonCenter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the children and binds the fields; a view
     * returned without it would have null fields.
     */
    public static com.cybero.XqcManager.main.view.ViewPersonCenter build(Context context) {
        ViewPersonCenter_ instance = new ViewPersonCenter_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static com.cybero.XqcManager.main.view.ViewPersonCenter build(Context context, AttributeSet attrs, int defStyle) {
        ViewPersonCenter_ instance = new ViewPersonCenter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the parent attaches the inflated children directly to this view, so
            // internalFindViewById can find them.
            inflate(getContext(), R.layout.view_person_center, this);
            // Must follow the inflate: onViewChanged looks children up by id and would get null
            // before they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    public static com.cybero.XqcManager.main.view.ViewPersonCenter build(Context context, AttributeSet attrs) {
        ViewPersonCenter_ instance = new ViewPersonCenter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in and the previous one put back, leaving any enclosing notifier
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * An id absent from the layout yields null and that view's listener is skipped. Every listener
     * hands the clicked view to the single inherited click(View).
     */
    public void onViewChanged(HasViews hasViews) {
        tv_username = hasViews.internalFindViewById(R.id.tv_username);
        v_wallet = hasViews.internalFindViewById(R.id.v_wallet);
        tv_wallet = hasViews.internalFindViewById(R.id.tv_wallet);
        tv_debug_servise = hasViews.internalFindViewById(R.id.tv_debug_servise);
        tv_private = hasViews.internalFindViewById(R.id.tv_private);
        // These four views are needed only to attach listeners, so they stay local instead of
        // being stored in fields.
        View view_tv_order = hasViews.internalFindViewById(R.id.tv_order);
        View view_tv_charge_setting = hasViews.internalFindViewById(R.id.tv_charge_setting);
        View view_tv_login_pwd = hasViews.internalFindViewById(R.id.tv_login_pwd);
        View view_bt_logout = hasViews.internalFindViewById(R.id.bt_logout);
        if (view_tv_order!= null) {
            view_tv_order.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (tv_wallet!= null) {
            tv_wallet.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (view_tv_charge_setting!= null) {
            view_tv_charge_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (view_tv_login_pwd!= null) {
            view_tv_login_pwd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (view_bt_logout!= null) {
            view_bt_logout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (tv_debug_servise!= null) {
            tv_debug_servise.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        if (tv_private!= null) {
            tv_private.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewPersonCenter_.this.click(view);
                }

            }
            );
        }
        // Called last so init sees every field already bound and every listener attached.
        init();
    }

}
