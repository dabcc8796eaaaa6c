/*
 * List adapter for rows showing a URL description and a URL, with a check icon on at most one row,
 * whose position is held in mSelectPos.
 */
package com.cybero.XqcManager.main.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResDebugUrlItem;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DebugUrlAdapter extends CommonAdapter<ResDebugUrlItem>{

    /**
     * -1 marks no selection, since no row position is negative.
     */
    private int mSelectPos = -1;

    public DebugUrlAdapter(Context context, List<ResDebugUrlItem> datas) {
        super(context, R.layout.ac_debug_setting_lv_item, datas);
    }

    public void setSelectedPos(int pos){
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResDebugUrlItem item, int position) {
        if(item != null){
            viewHolder.setText(R.id.tv_url_desc,item.urldesc);
            viewHolder.setText(R.id.tv_url, item.url);
            // Both branches set visibility, because a recycled row may still carry the icon from
            // another position.
            if(mSelectPos == position){
                viewHolder.setVisible(R.id.iv_selected,true);
            }else {
                viewHolder.setVisible(R.id.iv_selected,false);
            }
        }
    }

    /**
     * 获取所有的数据
     * @return
     */
    public List<ResDebugUrlItem> getData() {
        return mDatas;
    }

    /**
     * 设置数据
     * @param mDatas
     */
    public void setData(List<ResDebugUrlItem> mDatas) {
        // Replaces the list reference itself and clears the selection, since the old index may not
        // fit the new rows.
        this.mDatas = mDatas;
        mSelectPos = -1;
        notifyDataSetChanged();
    }
}
