/*
 * Binds a list of charging-gun records to list-view rows. For each row it hands the row's views to
 * one shared MainGunItemUtil, which first sets visibility by gun state and then fills in the
 * values. Callers swap in new records with updateData. getData hands back the live backing list.
 */
package com.cybero.XqcManager.main.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PileDetailGunListAdapter extends CommonAdapter<ResMainPileChargeGunItemBean> {
    private Context mContext;
    private MainGunItemUtil itemUtil;

    public PileDetailGunListAdapter(Context context) {
        // The adapter starts with an empty, non-null list, so getCount returns zero until the
        // first update.
        super(context, R.layout.ac_charge_pile_detail_item, new ArrayList<>());//不传入地址会空指针
        this.mContext = context;
        // One helper is built per adapter from the same context and reused for every row.
        this.itemUtil = new MainGunItemUtil(this.mContext);
    }

    public void updateData(ArrayList<ResMainPileChargeGunItemBean> data) {
        // Null or empty input leaves the current rows as they are and skips the refresh.
        if (!UtilForAvoidException.isEmpty(data)) {
            mDatas.clear();
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<ResMainPileChargeGunItemBean> getData() {
        // This is the backing list itself, not a copy.
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder helper, ResMainPileChargeGunItemBean bean, int position) {
        LinearLayout llGunItem = helper.getView(R.id.ll_gun_item0);
        TextView tvGuanName = helper.getView(R.id.tv_gun0_name);
        TextView tvGuanState = helper.getView(R.id.tv_gun0_state);
        TextView tvGuanBattery = helper.getView(R.id.tv_gun0_battery);
        TextView tvGuanSoc = helper.getView(R.id.tv_gun0_soc);
        TextView tvGuanTime = helper.getView(R.id.tv_gun0_time);
        ImageView ivGuanState = helper.getView(R.id.iv_gun_state0);//抢头状态
        ImageView ivBigGunState = helper.getView(R.id.iv_big_gun_state0);//整个抢的状态
        //按枪状态设置视图可见性
        itemUtil.setGunViewVisiableByState(bean, llGunItem, tvGuanBattery, tvGuanSoc, tvGuanTime, ivGuanState, ivBigGunState);
        // This runs after the visibility pass and works on the same views, so values are written
        // into views whose visibility is already set.
        itemUtil.updateItemValues(bean, tvGuanName, tvGuanState, tvGuanBattery, tvGuanSoc, tvGuanTime, ivGuanState, ivBigGunState);
    }
}
