/*
 * Provides the screen for entering a charging pile code, with switches for the light and timed
 * charging and buttons to confirm or go to scanning. Its @ViewById fields are filled by the
 * subclass ViewForChargeInputCode_, which inflates view_charge_input_code, so an instance has to
 * be built through that subclass and inflated before any vh method is called. Callers register
 * their listeners and read the typed code only through the vh methods, never touching the views
 * directly.
 */
package com.cybero.XqcManager.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_charge_input_code)
public class ViewForChargeInputCode extends LinearLayout {
    /**
     * 开灯开关
     */
    @ViewById
    protected CheckBox cb_open_light;
    /**
     * 定时充电
     */
    @ViewById
    protected CheckBox cb_timing;
    /**
     * 确定按钮
     */
    @ViewById
    protected Button bt_ok;
    /**
     * 去扫描按钮
     */
    @ViewById
    protected Button bt_to_scan;
    /**
     * 桩体码输入栏
     */
    @ViewById
    protected EditText et_input_code;
    /**
     * Label next to the timing checkbox; setIsSupportTiming rewrites it when timing isn't
     * supported.
     */
    @ViewById
    protected TextView tv_timing;


    private Context mContext;

    public ViewForChargeInputCode(Context context) {
        super(context);
        mContext = context;
    }

    public ViewForChargeInputCode(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ViewForChargeInputCode(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The supported branch only re-enables the checkbox. The label text, grey colour and disabled
     * drawable set by an earlier false call stay as they are.
     */
    public void setIsSupportTiming(boolean supportTiming) {
        if (supportTiming) {
            cb_timing.setClickable(true);
            cb_timing.setEnabled(true);
        } else {
            tv_timing.setText("不支持定时充电");
            // Greys the label so it matches the disabled checkbox drawable.
            tv_timing.setTextColor(Color.parseColor("#999999"));
            cb_timing.setButtonDrawable(R.mipmap.timing_btn_unable);
            cb_timing.setClickable(false);
            cb_timing.setEnabled(false);
        }

    }

    public void vhSetLightListener(CompoundButton.OnCheckedChangeListener listener) {
        cb_open_light.setOnCheckedChangeListener(listener);
    }

    public void vhSetOkListener(OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
    }

    public void vhSetTimeOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        cb_timing.setOnCheckedChangeListener(listener);
    }

    /**
     * setChecked notifies the listener from vhSetTimeOnCheckedListener whenever the state actually
     * changes.
     */
    public void vhSetTimeChecked(boolean checked) {
        cb_timing.setChecked(checked);
    }

    /**
     * Returns the raw text, untrimmed; it is empty when nothing has been typed.
     */
    public String vhGetEtCodeContent() {
        return et_input_code.getText().toString();
    }

    public void vh_setToScan(OnClickListener listener) {
        bt_to_scan.setOnClickListener(listener);
    }
}
