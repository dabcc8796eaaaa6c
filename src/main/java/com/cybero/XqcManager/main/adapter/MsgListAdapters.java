/*
 * RecyclerView adapter that draws messages with view_msg_list_item and a trailing "no more" row
 * with view_no_more. The footer is not separate state: it is a blank ResMsgItem appended to the
 * same datas list the activity fills, recognised by a null id or text. addFooterView and
 * clearFooterView add or remove that marker at the end and refresh the whole list.
 */
package com.cybero.XqcManager.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.bean.ResMsgItem;
import com.cybero.XqcManager.util.method.UtilForDataTime;

import java.util.List;

public class MsgListAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Shared with MsgListAc rather than copied, so the activity's changes and the footer marker
     * live in one list.
     */
    private List<ResMsgItem> datas;

    final static private int TYPE_FOOTER = 0;
    final static private int TYPE_ITEM = 1;

    public MsgListAdapters(Context context, List<ResMsgItem> datas){
        this.context = context;
        this.datas = datas;
    }

    class MyViewHolder  extends RecyclerView.ViewHolder{

        TextView tv_msg_detail;
        TextView tv_msg_title;
        TextView tv_time;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_msg_detail  = (TextView) itemView.findViewById(R.id.tv_msg_detail);
            tv_msg_title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tv_time  = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM){
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.view_msg_list_item, parent, false));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_no_more,parent,false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  MyViewHolder){
            // Only message holders are bound; the footer row has nothing to fill.
            ResMsgItem resMsgItem = datas.get(position);
            ((MyViewHolder) holder).tv_msg_detail.setText(resMsgItem.text);
            ((MyViewHolder) holder).tv_msg_title.setText(resMsgItem.title);
            ((MyViewHolder) holder).tv_time.setText(UtilForDataTime.longToDataTime(resMsgItem.createTime,""));
        }
    }

    @Override
    public int getItemCount() {
        // Includes the footer marker when one is present.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry missing its id or text is drawn as the footer, including such an entry
        // received from the server.
        if(datas.get(position).id != null && datas.get(position).text != null ){
            return TYPE_ITEM;
         }else {
            return TYPE_FOOTER;
        }
    }

    public void addFooterView(){
        // With no messages, no footer is added, so an empty list shows no rows at all.
        if(datas == null || datas.isEmpty()){
            return;
        }
        ResMsgItem lastData = datas.get(datas.size() - 1);
        // If the last entry is already a footer, returning here stops repeated calls from stacking
        // footers.
        if(lastData.id == null || lastData.text == null){
            return;
        }
        datas.add(new ResMsgItem());
        notifyDataSetChanged();

    }

    public void clearFooterView(){
        if(datas == null || datas.isEmpty()){
            return;
        }
        ResMsgItem lastData = datas.get(datas.size() - 1);
        // Only a trailing marker is removed; a list that ends in a real message is left unchanged.
        if(lastData.id == null || lastData.text == null){
            datas.remove(lastData);
            notifyDataSetChanged();
        }
    }
}
