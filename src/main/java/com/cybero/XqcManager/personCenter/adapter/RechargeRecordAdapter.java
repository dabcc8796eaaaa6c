/*
 * Fills view_recharge_record_item rows from ResRechargeRecord entries with the consumer name, the
 * recharge type's description, the creation time to the second and the amount after a ￥ sign.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ResRechargeRecord;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class RechargeRecordAdapter extends CommonAdapter<ResRechargeRecord> {

    public RechargeRecordAdapter(Context context, List<ResRechargeRecord> datas) {
        super(context, R.layout.view_recharge_record_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResRechargeRecord item, int position) {
        viewHolder.setText(R.id.tv_consname, item.consName);
        // rechargeType is dereferenced here, so each record must carry a type object.
        viewHolder.setText(R.id.tv_recharge_type, item.rechargeType.desc);
        viewHolder.setText(R.id.tv_date, UtilForDataTime.longToDataTime(item.createTime, "yyyy-MM-dd HH:mm:ss"));
        viewHolder.setText(R.id.tv_amount_money, "￥" + item.amount);
    }
}
