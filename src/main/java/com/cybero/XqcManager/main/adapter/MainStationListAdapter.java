/*
 * List adapter that shows only each station's name, using a backing list it owns from
 * construction. updateData swaps the old rows for a new result, but a list that isEmpty reports
 * empty is ignored and the previous rows stay.
 */
package com.cybero.XqcManager.main.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResMainStationListItemBean;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class MainStationListAdapter extends CommonAdapter<ResMainStationListItemBean> {


    public MainStationListAdapter(Context context) {
        super(context, R.layout.ac_main_stations_lv_item, new ArrayList<ResMainStationListItemBean>());
    }

    public void updateData(ArrayList<ResMainStationListItemBean> resList) {
        if(!UtilForAvoidException.isEmpty(resList)) {
            mDatas.clear();
            mDatas.addAll(resList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts the adapter's own backing list.
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResMainStationListItemBean item, int position) {
        // A station with no name gets an empty row, so a recycled row never keeps an earlier name.
        if(!UtilForAvoidException.isEmpty(item.stationName)){
            viewHolder.setText(R.id.tv_station_name,item.stationName);
        } else {
            viewHolder.setText(R.id.tv_station_name,"");
        }
    }
}
