/*
 * Binds charge order summaries to view_order_list_item rows: station name, labelled order number,
 * charged energy, car plate, pile with gun point, and start time.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ResOrderListItem;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<ResOrderListItem> {


    public OrderListAdapter(Context context, List<ResOrderListItem> datas) {
        super(context, R.layout.view_order_list_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResOrderListItem item, int position) {
        viewHolder.setText(R.id.tv_station_name, item.stationName);
        // The label is fixed text, and billPayNo is appended after it unchanged.
        viewHolder.setText(R.id.tv_bill_no, "订单号:" + item.billPayNo);
        // chgPower is a Double joined with "", so 0.82 shows as 0.82 and a null value shows as the
        // text null.
        viewHolder.setText(R.id.tv_charge_count, item.chgPower + "");
        String carLicense = item.carLicense;
        // TextUtils.isEmpty covers both null and "", so a missing plate shows a dash instead of a
        // blank cell.
        viewHolder.setText(R.id.tv_car_license, TextUtils.isEmpty(carLicense)?"-":carLicense);
        // Pile name and gun point are joined with no separator; for example, 桩1 and B give 桩1B.
        viewHolder.setText(R.id.tv_gun, item.pileName + item.gumPoint);
        Long startTime = item.startTime;
        // When startTime is null tv_time is cleared, so a recycled row never keeps an earlier time.
        if (startTime != null)
            viewHolder.setText(R.id.tv_time, UtilForDataTime.longToDataTime(startTime, "yyyy.MM.dd HH:mm:ss"));
        else
            viewHolder.setText(R.id.tv_time, "");

    }
}
