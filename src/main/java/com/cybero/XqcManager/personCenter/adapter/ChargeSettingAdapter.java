/*
 * Renders ChargeSettingBean entries as view_charge_setting_item rows, each showing the time text
 * and showing or hiding a check image from the bean's isChecked flag.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChargeSettingAdapter extends CommonAdapter<ChargeSettingBean> {

    public ChargeSettingAdapter(Context context, List<ChargeSettingBean> datas) {
        super(context, R.layout.view_charge_setting_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChargeSettingBean item, int position) {
        viewHolder.setText(R.id.tv_time, item.time);
        // Visibility is set on every bind, so a reused row never keeps the check mark of the item
        // it showed before.
        viewHolder.setVisible(R.id.iv_img, item.isChecked);
    }
}
