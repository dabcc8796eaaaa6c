/*
 * Activity for the charge scan screen that binds the header, the buttons, the check boxes and the
 * remaining views of its layout, then calls the inherited init(). onCreate makes this instance's
 * notifier current while it registers itself and runs the parent onCreate, restores the previous
 * notifier, then sets the scan layout. Each setContentView overload fires the notifier, which runs
 * onViewChanged, so views are bound before init() touches them. Both the back icon and the
 * input-code button are routed to the same click(view) method, which must tell them apart by view.
 * The nested builder targets this class when launching.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.view.ScanView;

import com.cybero.XqcManager.main.view.ViewForChargeInputCode;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeScanAc_ extends ChargeScanAc
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public ChargeScanAc_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        beans_ = new HashMap();
    }

    public void onCreate(Bundle bundle)
    {
        // Swapping the notifier makes the registerOnViewChangedListener call in init_ attach to
        // this activity's notifier instead of whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, is the step that leads to the view
        // binding; any setContentView call made inside super.onCreate would find no listener
        // registered on the restored notifier.
        setContentView(com.cybero.XqcManager.R.layout.ac_scan);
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
        // Each lookup yields null when the layout lacks that id; the remaining fields are assigned
        // without a check, so a missing id would only surface where the parent uses them.
        iv_left = (ImageView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.iv_left);
        tv_center = (TextView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.tv_center);
        tv_timing = (TextView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.tv_timing);
        bt_input_code = (Button)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.bt_input_code);
        cb_open_light = (CheckBox)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.cb_open_light);
        cb_timing = (CheckBox)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.cb_timing);
        sv = (ScanView)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.sv);
        cp = (CameraPreview)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.cp);
        vh_charge_input_code = (ViewForChargeInputCode)hasViews.internalFindViewById(com.cybero.XqcManager.R.id.vh_charge_input_code);
        if(iv_left != null)
            iv_left.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    click(view);
                }
            });
        // Both listeners call the same click(view), so that method has to branch on the clicked
        // view's id to tell the back icon from the input-code button.
        if(bt_input_code != null)
            bt_input_code.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    click(view);
                }
            });
        // Called only after every view field and listener above is in place.
        init();
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Any later content change rebinds all fields and reruns init().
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
        // Returns null when nothing was stored under that class.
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
            // Only one launch path is taken: support fragment first, then platform fragment, then
            // the context.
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
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, com.cybero.XqcManager.main.activity.ChargeScanAc_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity serves as the Intent's context, and the fragment is kept so
            // the result goes back to the fragment.
            super(fragment.getActivity(), com.cybero.XqcManager.main.activity.ChargeScanAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.cybero.XqcManager.main.activity.ChargeScanAc_.class);
            fragmentSupport_ = fragment;
        }
    }

}
