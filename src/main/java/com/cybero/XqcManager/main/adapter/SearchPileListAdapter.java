/*
 * Shows pile search results as rows that hold only the pile name. updateData always replaces the
 * whole list and refreshes.
 */
package com.cybero.XqcManager.main.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResSearchPileItemBean;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class SearchPileListAdapter extends CommonAdapter<ResSearchPileItemBean> {


    public SearchPileListAdapter(Context context) {
        // The adapter starts with an empty, non-null list, so getCount is zero before any search
        // result arrives.
        super(context, R.layout.ac_main_stations_lv_item, new ArrayList<ResSearchPileItemBean>());//不传入地址会空指针
    }

    public void updateData(ArrayList<ResSearchPileItemBean> data) {
        // Because the list is cleared before the check, null or empty input empties the list, and
        // the refresh below still runs.
        mDatas.clear();
        if (!UtilForAvoidException.isEmpty(data)) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder helper, ResSearchPileItemBean bean, int position) {
        // With no name the text is cleared, so a recycled row never shows an earlier pile's name.
        if (!UtilForAvoidException.isEmpty(bean.pileName)) {
            helper.setText(R.id.tv_station_name,bean.pileName);
        } else {
            helper.setText(R.id.tv_station_name,"");
        }
    }
}
