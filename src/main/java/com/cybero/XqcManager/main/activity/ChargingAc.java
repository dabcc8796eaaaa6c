/*
 * Screen that shows live data for one charging session and lets the user stop it. init() reads the
 * gun item from the launch Intent and fetches the session data, and every successful fetch fills
 * the views and posts the next fetch 20 seconds later on iv_percent_bg, forming a polling loop.
 * Stopping asks for confirmation, halts polling, sends the stop request and, on success,
 * broadcasts the gun's new state and shows a summary dialog. If the stop request fails, polling is
 * restarted, and onDestroy removes any pending fetch. The field getChargingInfoduration doubles as
 * the on/off switch for polling.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.bean.ResChargingDataBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResStopChargeBean;
import com.cybero.XqcManager.main.util.TimeParseUtil;
import com.cybero.XqcManager.main.view.DialogForStopChargeSuccess;
import com.cybero.XqcManager.personCenter.activity.MyOrderDetailAc;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.cybero.XqcManager.util.method.UtilOther;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.ac_charging)
public class ChargingAc extends BaseAc {
    /**
     * Compared with gunItem.ortMode in setValues; only the value 2 selects the battery-percentage
     * display, and every other mode falls to the energy display.
     */
    private static final int GUN_TYPE_SLOW = 1;
    private static final int GUN_TYPE_FAST = 2;
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;
    @ViewById
    protected Button bt_stop_charge;
    @ViewById
    protected ImageView iv_percent_bg;
    @ViewById
    protected TextView tv_percent;
    @ViewById
    protected TextView tv_unit;

    @ViewById
    protected TextView tv_countdown_desc;
    @ViewById
    protected TextView tv_countdown;
    @ViewById
    protected LinearLayout ll_countdown;
    @ViewById
    protected TextView tv_electricity;
    @ViewById
    protected LinearLayout ll_electricity;

    @ViewById
    protected TextView tv_car_no;
    @ViewById
    protected TextView tv_charge_time;
    @ViewById
    protected TextView tv_voltage;
    @ViewById
    protected TextView tv_elec;
    @ViewById
    protected TextView tv_charge_duration_h;
    @ViewById
    protected TextView tv_charge_duration_m;
    @ViewById
    protected TextView tv_cost;

    /**
     * Set once in init() from the Intent extra, and read afterwards for the bill number, QR code
     * and gun mode.
     */
    private ResMainPileChargeGunItemBean gunItem;
    /**
     * Cached so that posting and removing the task use the same Runnable instance, which
     * removeCallbacks needs to find it.
     */
    private Runnable getChargingInfoRunnable;

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("充电详情");

        // Requires the extra put by launchAc; init() has no fallback if it is absent.
        gunItem = (ResMainPileChargeGunItemBean) getIntent().getExtras().get("gunItemBean");
        netToGetChargingData(gunItem.billPayNo);
    }

    @Click({R.id.iv_left, R.id.bt_stop_charge})
    protected void iv_left(View view) {
        // One handler serves both ids: the back icon closes the screen, and the stop button only
        // opens a confirmation, never stopping directly.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_stop_charge:
                showDialogToStop();
                break;
        }
    }

    /**
     * 提示框显示停止充电
     */
    private void showDialogToStop() {
        // The left button (cancel) does nothing, and only the right button (confirm) sends the
        // stop request.
        ToastUtil.show(ChargingAc.this, "是否确认停止充电!", R.mipmap.prompt_img_charging_stop, "取消", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                netToStopCharge(gunItem.qrCode, gunItem.billPayNo);
            }

            @Override
            public void leftClick() {

            }
        });
    }

    /**
     * 每隔20s获取一次充电数据
     */
    private int getChargingInfoduration = 20000;

    private void timeToGetChargingData() {
        // Posting through a view runs the task on the main thread after the delay, and the delay
        // is read at the time of posting.
        iv_percent_bg.postDelayed(getChargingInfoRunnable(), getChargingInfoduration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending fetch so no request starts after the screen is gone.
        iv_percent_bg.removeCallbacks(getChargingInfoRunnable());
    }

    @NonNull
    private Runnable getChargingInfoRunnable() {
        // Created lazily on first use and then reused, so every remove call targets the instance
        // that was posted.
        if (getChargingInfoRunnable == null)
            getChargingInfoRunnable = new Runnable() {
                @Override
                public void run() {
                    // A task that was already due when stopping began still checks the switch, so
                    // no fetch starts once getChargingInfoduration is 0.
                    if (getChargingInfoduration > 0)
                        netToGetChargingData(gunItem.billPayNo);
                }
            };
        return getChargingInfoRunnable;
    }

    /**
     * 显示充电停止成功
     */
    private void showDialogForStopCharge(ResStopChargeBean bean) {
        // Both buttons dismiss the dialog and finish this screen, and the detail button also opens
        // the order detail first.
        DialogForStopChargeSuccess dialogForStopCharge = new DialogForStopChargeSuccess(this);
        dialogForStopCharge.setValues(bean);
        dialogForStopCharge.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForStopCharge.dismiss();
                finish();
            }
        });

        dialogForStopCharge.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForStopCharge.dismiss();
                // Uses the bill number from the stop response rather than the one from gunItem.
                MyOrderDetailAc.launchAc(ChargingAc.this, bean.billPayNo);
                finish();
            }
        });
        dialogForStopCharge.show();
    }

    /**
     * 获取充电数据
     */
    private void netToGetChargingData(String billPayNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("billPayNo", billPayNo);
        // Only succeed schedules the next poll, so a failed fetch here ends the polling loop until
        // something calls this method again.
        HttpReq.build(ChargingAc.this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/charge/chargeInfo").setParamMap(map)
                .setHttpReqCallBack(
                        new HttpReqCallBack<ResChargingDataBean>(new TypeToken<ResBaseBean<ResChargingDataBean>>() {
                        }) {

                            @Override
                            public void succeed(ResChargingDataBean bean) {
                                setValues(bean);
                                timeToGetChargingData();
                            }
                        }).startRequest();
    }

    /**
     * 停止充电
     */
    private void netToStopCharge(final String qrCode, final String billPayNo) {
        // Polling is halted before the request goes out, so a data refresh cannot land while the
        // stop is pending.
        getChargingInfoduration = 0; //停止获取充电数据
        iv_percent_bg.removeCallbacks(getChargingInfoRunnable());

        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        map.put("billPayNo", billPayNo);
        HttpReq.build(ChargingAc.this).setHttpMode(HttpReq.MODE_PUT).setUrl("/api/mgr/charge/_stop").setParamMap(map)
                .setHttpReqCallBack(
                        new HttpReqCallBack<ResStopChargeBean>(new TypeToken<ResBaseBean<ResStopChargeBean>>() {
                        }) {

                            @Override
                            public void succeed(ResStopChargeBean bean) {
                                // Notifies the pile list that this gun was stopped.
                                EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(qrCode,
                                        MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_STOP));

                                // Repeated here as a guard in case a fetch was posted between
                                // sending the request and receiving this response.
                                getChargingInfoduration = 0;
                                iv_percent_bg.removeCallbacks(getChargingInfoRunnable());
                                showDialogForStopCharge(bean);
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                // Restoring 20000 switches polling back on, and the immediate
                                // fetch restarts the loop, because nothing is scheduled anymore.
                                getChargingInfoduration = 20000;
                                netToGetChargingData(gunItem.billPayNo);
                            }

                            @Override
                            public void onUnSucceed(int code, String message) {
                                super.onUnSucceed(code, message);
                                getChargingInfoduration = 20000;
                                netToGetChargingData(gunItem.billPayNo);
                            }
                        }).startRequest();
    }

    private void setValues(ResChargingDataBean bean) {
        // Fast guns show battery SOC and charge power; other guns show energy in kWh in the
        // central spot with a fixed icon and hide the power row.
        if (gunItem.ortMode == GUN_TYPE_FAST) {
                setPercentBgBySoc(bean.batterySoc != null ? bean.batterySoc : 0);
                tv_unit.setText("%");

                if (bean.batterySoc != null)
                    tv_percent.setText(String.valueOf(bean.batterySoc));
                else
                    tv_percent.setText("--");

                ll_electricity.setVisibility(View.VISIBLE);
                if (UtilForAvoidException.isEmpty(bean.chargePower))
                    tv_electricity.setText("--");
                else
                    tv_electricity.setText(bean.chargePower);
        } else {
            iv_percent_bg.setImageResource(R.mipmap.charge_content_icon_circle_1);
            tv_unit.setText("kWh");
            if (!UtilForAvoidException.isEmpty(bean.chargePower))
                tv_percent.setText(bean.chargePower);
            else
                tv_percent.setText("--");
            ll_electricity.setVisibility(View.GONE);
        }

        // An absent plate number leaves the field empty, whereas the other fields show "--".
        UtilForAvoidException.setText(tv_car_no, bean.licensePlate, "");
        ll_countdown.setVisibility(View.GONE);

        if (!(bean.startTime == null))
            tv_charge_time.setText(UtilForDataTime.longToDataTime(bean.startTime, "HH:mm"));
        else
            tv_charge_time.setText("--");

        // The label, value and unit are appended in turn, giving for example 当前电压：220V, or
        // 当前电压：--V when no voltage is sent.
        tv_voltage.setText("当前电压：");
        if (UtilForAvoidException.isEmpty(bean.voltage))
            tv_voltage.append("--");
        else
            tv_voltage.append(bean.voltage);
        tv_voltage.append("V");

        tv_elec.setText("当前电流：");
        if (UtilForAvoidException.isEmpty(bean.aCurrent))
            tv_elec.append("--");
        else
            tv_elec.append(bean.aCurrent);
        tv_elec.append("A");

        // The same totalTime is split into hours and minutes by two separate conversions, one per
        // field.
        tv_charge_duration_h.setText(String.valueOf(TimeParseUtil.totleTimeToH(bean.totalTime)));
        tv_charge_duration_m.setText(String.valueOf(TimeParseUtil.totleTimeToM(bean.totalTime)));

        // An empty cost shows as "0".
        tv_cost.setText(TextUtils.isEmpty(bean.costMoney) ? "0" : bean.costMoney);
    }

    private void setPercentBgBySoc(double soc) {
        // SOC above 1 is a percentage, otherwise a fraction; one icon per 5%
        long level = soc > 1 ? Math.round(soc / 5) : Math.round(soc / 0.05);
        // For example SOC 57 gives round(11.4)=11, and SOC 0.57 gives round(0.57/0.05)=11, so both
        // load charge_content_icon_circle_12; a SOC of 0 gives icon 1.
        int resIdByIdStr = UtilOther.getResIdByIdStr(this, "charge_content_icon_circle_" + (level + 1), "mipmap");
        iv_percent_bg.setImageResource(resIdByIdStr);
    }

    public static void launchAc(Activity activity, ResMainPileChargeGunItemBean gunItemBean) {
        // Targets ChargingAc_, the subclass that binds the views and calls init(), and stores the
        // gun item under the key init() reads.
        Intent intent = new Intent(activity, ChargingAc_.class);

        intent.putExtra("gunItemBean", gunItemBean);
        activity.startActivity(intent);
    }

}
