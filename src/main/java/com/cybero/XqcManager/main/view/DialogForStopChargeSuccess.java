/*
 * Shows a non-cancelable summary after charging stops: setValues copies message, plate, duration,
 * energy and cost from a ResStopChargeBean into text views, and callers attach handlers for the
 * close and detail buttons.
 */
package com.cybero.XqcManager.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResStopChargeBean;
import com.cybero.XqcManager.main.util.TimeParseUtil;
import com.cybero.XqcManager.util.method.UtilForAvoidException;

public class DialogForStopChargeSuccess extends Dialog {
    private TextView bt_close;
    private TextView tv_charge_time;
    private TextView tv_charge_power;
    private TextView tv_order_cost;
    private TextView bt_detail;
    private TextView tv_msg;
    private TextView tv_car_no;

    public DialogForStopChargeSuccess(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_stop_charge);
        // The back key doesn't dismiss it, so closing depends on the listeners given to the
        // setters below.
        setCancelable(false);
        init();
    }

    private void init() {
        tv_msg = findViewById(R.id.tv_msg);
        tv_car_no = findViewById(R.id.tv_car_no);
        tv_charge_time = findViewById(R.id.tv_charge_time);
        tv_charge_power = findViewById(R.id.tv_charge_power);
        tv_order_cost = findViewById(R.id.tv_order_cost);
        bt_detail = findViewById(R.id.bt_detail);
        bt_close = findViewById(R.id.bt_close);
    }

    /**
     * The message is always set. Plate, time, power and amount are written only when present,
     * otherwise the layout's existing text stays.
     */
    public void setValues(ResStopChargeBean results) {
        tv_msg.setText(results.msg);
        if (!UtilForAvoidException.isEmpty(results.licensePlate)) {
            tv_car_no.setText(results.licensePlate);
        }
        if (results.time != null) {
            // TimeParseUtil splits results.time into hours and minutes, shown as "<h>h<m>m".
            tv_charge_time.setText(TimeParseUtil.totleTimeToH(results.time) + "h" + TimeParseUtil.totleTimeToM(results.time) + "m");
        }
        if (results.chgPower != null) {
            // Energy is shown with a kWh suffix and cost with a 元 suffix, each only when the field
            // is non-null.
            tv_charge_power.setText(results.chgPower + "kWh");
        }
        if (results.amount != null) {
            tv_order_cost.setText(results.amount + "元");
        }
    }

    public void setCloseClickListener(View.OnClickListener clickListener) {
        bt_close.setOnClickListener(clickListener);
    }

    public void setDetailClickListener(View.OnClickListener clickListener) {
        bt_detail.setOnClickListener(clickListener);
    }
}
