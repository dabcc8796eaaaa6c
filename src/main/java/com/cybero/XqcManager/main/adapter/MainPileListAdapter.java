/*
 * Fills a list of charging piles; each row shows a name, a status label, an optional "more" button
 * and up to four gun slots. convert maps the status code through pilState and wires the "more"
 * button to MainPileDetailAc. It then lays out the gun slots via showGunItemVisiableByGunNum
 * before MainGunItemUtil fills each one. updateData replaces the rows and addData appends a loaded
 * page; both ignore a list that isEmpty reports empty.
 */
package com.cybero.XqcManager.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.activity.MainPileDetailAc;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.cybero.XqcManager.util.method.UtilOther;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电桩列表
 */
public class MainPileListAdapter extends CommonAdapter<ResMainPileChargeItemBean>{

    /**
     * Maps status codes to labels. It is static, so all instances share it, and each constructor
     * puts the same three entries again, overwriting them with equal values.
     */
    private static final Map<String,String> pilState = new HashMap<>();
    private static final String ID_PIL_STATE_ACTION = "01";
    private static final String ID_PIL_STATE_OFF_LINE = "02";
    private static final String ID_PIL_STATE_BREAK = "03";
    /**
     * Used for colours, resource id lookups and launching the detail screen; that launch casts it
     * to Activity, so the adapter must be built with an Activity.
     */
    private Context mContext;
    private MainGunItemUtil itemUtil;

    public MainPileListAdapter(Context context) {
        super(context, R.layout.ac_main_pils_lv_item, new ArrayList<ResMainPileChargeItemBean>());
        this.mContext = context;
        itemUtil = new MainGunItemUtil(mContext);
        pilState.put(ID_PIL_STATE_ACTION,"运行");
        pilState.put(ID_PIL_STATE_OFF_LINE,"离线");
        pilState.put(ID_PIL_STATE_BREAK,"故障");
    }

    public void updateData(ArrayList<ResMainPileChargeItemBean> resList) {
        // A list reported empty leaves the current rows in place, so an empty result does not
        // blank the screen.
        if(!UtilForAvoidException.isEmpty(resList)) {
            mDatas.clear();
            mDatas.addAll(resList);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多
     * @param resList
     */
    public void addData(ArrayList<ResMainPileChargeItemBean> resList) {
        if(!UtilForAvoidException.isEmpty(resList)) {
            mDatas.addAll(resList);
            notifyDataSetChanged();
        }
    }

    public List<ResMainPileChargeItemBean> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder viewHolder, final ResMainPileChargeItemBean item, int position) {
        //1.设置标题
        viewHolder.setText(R.id.tv_pile_name,item.pileName);
        //2.设置状态
        viewHolder.setText(R.id.tv_pile_state,pilState.get(item.pileStatus));
        // Offline ("02") is red; every other state, including codes missing from pilState, uses
        // c_333333. The colour is set on each bind, so a recycled row does not stay red.
        if(item.pileStatus.equals(ID_PIL_STATE_OFF_LINE)){
            viewHolder.setTextColor(R.id.tv_pile_state,Color.RED);
        }else {
            viewHolder.setTextColor(R.id.tv_pile_state,ContextCompat.getColor(mContext,R.color.c_333333));
        }

        //3.pile详情
        if(item.pileTotal > 4){
            // Shown only when pileTotal exceeds 4; the click opens MainPileDetailAc for this row's
            // pileId. Otherwise the button is hidden.
            viewHolder.setVisible(R.id.iv_pile_more,true);
            viewHolder.setOnClickListener(R.id.iv_pile_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当前的页面跳转
                    MainPileDetailAc.launchAc((Activity) mContext,item.pileId);

                }
            });
        }else {
            viewHolder.setVisible(R.id.iv_pile_more,false);
        }

        //4.填充gun
        int gunTotal = item.list.size();
        // Slots are shown or hidden before filling, so slots left over from a recycled row with
        // more guns are not left visible.
        showGunItemVisiableByGunNum(viewHolder,gunTotal);
        for(int i = 0; i < item.list.size(); i ++){
            ResMainPileChargeGunItemBean gunItem = item.list.get(i);
            // Slot views are found by building resource names from the index. For i = 2 this
            // resolves ll_gun_item2, tv_gun2_name, tv_gun2_state and so on.
            LinearLayout llgunItem = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"ll_gun_item"+i,"id"));
            TextView tvGunName = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"tv_gun"+i+"_name","id"));
            TextView tvGunState = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"tv_gun"+i+"_state","id"));
            TextView tvGunBattery = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"tv_gun"+i+"_battery","id"));
            TextView tvGunSoc = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"tv_gun"+i+"_soc","id"));
            TextView tvGunTime = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"tv_gun"+i+"_time","id"));
            ImageView ivState = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"iv_gun_state"+i,"id"));
            ImageView ivGun = viewHolder.getView(UtilOther.getResIdByIdStr(mContext,"iv_big_gun_state"+i,"id"));

            // Visibility for the gun's state is applied first, then its values are written into
            // the same views.
            itemUtil.setGunViewVisiableByState(gunItem,llgunItem,tvGunBattery,tvGunSoc,tvGunTime,ivState,ivGun);
            //填内容了
            itemUtil.updateItemValues(gunItem,tvGunName,tvGunState,tvGunBattery,tvGunSoc,tvGunTime,ivState,ivGun);


        }

    }

    /**
     * 根据枪的个数调整布局并显示对应的枪视图
     * @param viewHolder
     * @param gunNum
     */
    private void showGunItemVisiableByGunNum(ViewHolder viewHolder,int gunNum) {
        // A single gun is centred in a horizontal row; any other count, including 0, is stacked
        // vertically from the left.
        LinearLayout gunContainer = viewHolder.getView(R.id.ll_only_one);
        if(gunNum == 1){
            gunContainer.setOrientation(LinearLayout.HORIZONTAL);
            gunContainer.setGravity(Gravity.CENTER);
        }else {
            gunContainer.setOrientation(LinearLayout.VERTICAL);
            gunContainer.setGravity(Gravity.LEFT);
        }
        //需要根据个数来隐藏
        switch (gunNum){
            // With 3 guns the fourth slot is INVISIBLE, which keeps its space, while the other
            // cases use GONE, which collapses it. Counts above 4 match no case and leave each
            // slot's visibility as the recycled row had it.
            case 0 :
                viewHolder.getView(R.id.fl_gun_item0).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item1).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item2).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item3).setVisibility(View.GONE);
                break;
            case 1 :
                viewHolder.getView(R.id.fl_gun_item0).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item1).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item2).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item3).setVisibility(View.GONE);
                break;
            case 2 :
                viewHolder.getView(R.id.fl_gun_item0).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item2).setVisibility(View.GONE);
                viewHolder.getView(R.id.fl_gun_item3).setVisibility(View.GONE);
                break;
            case 3 :
                viewHolder.getView(R.id.fl_gun_item0).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item3).setVisibility(View.INVISIBLE);
                break;
            case 4 :
                viewHolder.getView(R.id.fl_gun_item0).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.fl_gun_item3).setVisibility(View.VISIBLE);
                break;
        }

    }
}
