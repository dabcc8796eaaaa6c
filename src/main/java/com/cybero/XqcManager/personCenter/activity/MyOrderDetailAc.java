/*
 * Shows one order: init reads the order number from the intent, sends a GET to the order detail
 * endpoint, and on success bindView fills the text fields. Empty licence plates and empty
 * formatted times get placeholder text. The cost breakdown is delegated to a single
 * PowerDetailLayout placed in ll_cost_content.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.personCenter.bean.ResOrderDetail;
import com.cybero.XqcManager.personCenter.view.PowerDetailLayout;
import com.cybero.XqcManager.personCenter.view.PowerDetailLayout_;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_my_order_detail)
public class MyOrderDetailAc extends BaseAc {
    /**
     * Intent key for the order number; launchAc writes it and init reads it back.
     */
    public static final String ORIDER_ID = "order_id";
    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebar;
    @ViewById
    protected TextView tv_start_time, tv_end_time;
    @ViewById
    protected TextView tv_bill_no, tv_station_name, tv_vip_name, tv_device_no, tv_device_no2, tv_car_no, tv_stop_status;
    @ViewById(R.id.ll_cost_content)
    protected LinearLayout layoutCosts;
    @ViewById
    protected TextView tv_total_money;
    @ViewById
    protected TextView tv_gun_name, tv_group_name;

    @AfterViews
    protected void init() {
        titlebar.setTvCenter("订单详情");
        titlebar.setFinishVisiable();
        String billPayNo = getIntent().getStringExtra(ORIDER_ID);
        // If the extra is missing, billPayNo is null and is still put into the parameter map as
        // null.
        requestOrderDetail(billPayNo);
    }

    private void requestOrderDetail(String billPayNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("billPayNo", billPayNo);
        HttpReq.build(this)
                .setUrl("/api/mgr/cons/order_detail")
                .setParamMap(map)
                .setHttpMode(HttpReq.MODE_GET)
                .setHttpReqCallBack(new HttpReqCallBack<ResOrderDetail>(new TypeToken<ResBaseBean<ResOrderDetail>>() {
                }) {
                    @Override
                    public void succeed(ResOrderDetail bean) {
                        bindView(bean);
                    }
                })
                .startRequest();

    }

    private void bindView(ResOrderDetail orderDetail) {
        tv_bill_no.setText("订单号:" + orderDetail.billPayNo);
        tv_station_name.setText(orderDetail.stationName);
        tv_vip_name.setText(orderDetail.consName);
        tv_device_no.setText(orderDetail.pileName);
        tv_device_no2.setText(orderDetail.qrCode);
        String licensePlate = orderDetail.licensePlate;
        // A null or empty plate shows "-"; a time whose formatted text is empty shows "--:--".
        tv_car_no.setText(TextUtils.isEmpty(licensePlate) ? "-" : licensePlate);
        tv_group_name.setText(orderDetail.groupName);
        tv_gun_name.setText(orderDetail.gumPoint);
        String startTime = UtilForDataTime.longToDataTime(orderDetail.startTime);
        tv_start_time.setText(TextUtils.isEmpty(startTime) ? "--:--" : startTime);
        String endTime = UtilForDataTime.longToDataTime(orderDetail.endTime);
        tv_end_time.setText(TextUtils.isEmpty(endTime) ? "--:--" : endTime);
        tv_total_money.setText(orderDetail.amount + "");
        // An empty stopReason leaves tv_stop_status with the text it already has.
        if (!TextUtils.isEmpty(orderDetail.stopReason)) {
            tv_stop_status.setText(orderDetail.stopReason);
        }
        addCostView(orderDetail);


    }


    private void addCostView(ResOrderDetail orderDetail) {
        // Clearing first keeps exactly one PowerDetailLayout in the container, even if bindView
        // runs more than once.
        layoutCosts.removeAllViews();
        PowerDetailLayout view = PowerDetailLayout_.build(this);
        view.setCostContent(orderDetail);
        layoutCosts.addView(view);
    }

    public static void launchAc(Activity activity, String orderId) {
        // Starts MyOrderDetailAc_ with the order number under ORIDER_ID.
        Intent intent = new Intent(activity, MyOrderDetailAc_.class);
        intent.putExtra(ORIDER_ID, orderId);
        activity.startActivity(intent);
    }
}
