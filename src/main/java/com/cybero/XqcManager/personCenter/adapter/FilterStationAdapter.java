/*
 * Lists FilterBeanAdapter wrappers, so one adapter serves either piles or stations. Each
 * view_filter_station_item row shows the wrapped name and shows a check image only while the
 * wrapped bean is checked.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.FilterBeanAdapter;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class FilterStationAdapter extends CommonAdapter<FilterBeanAdapter> {

    public FilterStationAdapter(Context context, List<FilterBeanAdapter> datas) {
        super(context, R.layout.view_filter_station_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, FilterBeanAdapter item, int position) {
        viewHolder.setText(R.id.tv_name, item.getName());
        viewHolder.setVisible(R.id.iv_img, item.getChecked());
    }
}
