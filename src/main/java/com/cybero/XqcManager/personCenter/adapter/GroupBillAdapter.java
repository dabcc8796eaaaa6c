/*
 * Flattens a list of monthly group bills into one ListView sequence, where each month gives a
 * header row followed by one row per bill in its groupBillMonthList. getRealSize counts the
 * flattened rows, and getRealPosition maps a flat position back to a pair of month index and bill
 * index, using -1 as the bill index for a header. getItemViewType uses that pair to choose between
 * two layouts, and getView binds either the month total or a bill row whose tag image and gradient
 * background depend on the bill's status. Both counting methods walk dataRes from the start on
 * every call.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ResGroupBillItem;
import com.cybero.XqcManager.personCenter.bean.ResGroupBillItem.GroupBlillMonth;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.cybero.XqcManager.util.method.UtilOther;

import java.util.List;

public class GroupBillAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter keeps the caller's list reference rather than a copy, so later edits to that
     * list change what the next layout pass shows.
     */
    private List<ResGroupBillItem> dataRes;

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them to
     * index its pools of recycled views.
     */
    private static final int TYPE_MONTH = 0;
    private static final int TYPE_MONTH_DATAIL = 1;

    public GroupBillAdapter(Context mContext, List<ResGroupBillItem> dataRes) {
        this.mContext = mContext;
        this.dataRes = dataRes;
    }

    @Override
    public int getCount() {

        // Counts header rows plus bill rows rather than months, so positions run over the
        // flattened sequence.
        return getRealSize();
    }

    @Override
    public ResGroupBillItem getItem(int position) {
        return dataRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, month header and bill detail, one for each TYPE_ constant.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, month A with 2 bills and month B with 1 give positions 0 to 4 mapped to
        // (0,-1), (0,0), (0,1), (1,-1), (1,0), and a bill index of -1 selects the header type.
        int[] realPosition = getRealPosition(position);
        if (realPosition[1] == -1) {
            return TYPE_MONTH;
        } else {
            return TYPE_MONTH_DATAIL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is worked out first because ListView only hands back a convertView of the same
        // type, so the tag can be cast to that layout's holder.
        int type = getItemViewType(position);
        int[] realPosition = getRealPosition(position);


        if (type == TYPE_MONTH) {
            ResGroupBillItem res = dataRes.get(realPosition[0]);
            GroupBillMonthViewHolder viewHolder;
            // Child views are looked up only when a row is first inflated; a recycled row reuses
            // the holder stored in its tag.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_goup_bill_moth_total, parent, false);
                viewHolder = new GroupBillMonthViewHolder();
                viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                viewHolder.tv_amount_money = convertView.findViewById(R.id.tv_amount_money);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (GroupBillMonthViewHolder) convertView.getTag();
            }

            // Both strings are format resources filled with the raw month text and the total.
            // groupBillAmount is joined with "", so a null total prints the text null instead of
            // throwing.
            String groupBillMonth = String.format(mContext.getString(R.string.group_bill_month), res.groupBillMonth);
            String amountMoney = String.format(mContext.getString(R.string.amount_money), res.groupBillAmount + "");
            viewHolder.tv_date.setText(groupBillMonth);
            viewHolder.tv_amount_money.setText(amountMoney);
        } else {
            ResGroupBillItem billItem = dataRes.get(realPosition[0]);
            // realPosition[1] indexes this month's list because getRealPosition only sets it while
            // walking that same list.
            GroupBlillMonth groupBlillMonth = billItem.groupBillMonthList.get(realPosition[1]);


            GroupBillMonthDetailViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_group_bill_detail, parent, false);
                viewHolder = new GroupBillMonthDetailViewHolder();
                viewHolder.iv_img_tag = convertView.findViewById(R.id.iv_img_tag);
                viewHolder.tv_amount_money = convertView.findViewById(R.id.tv_amount_money);
                viewHolder.tv_contract_name = convertView.findViewById(R.id.tv_contract_name);
                viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                viewHolder.rl_month_bill_detail = convertView.findViewById(R.id.rl_month_bill_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupBillMonthDetailViewHolder) convertView.getTag();
            }

            // The constant sits on the left of equals, so a null id falls into the paid branch, as
            // does any id other than the unpaid one. Both branches set the image and the
            // background, so a recycled row never keeps the previous bill's look.
            if (GroupBlillMonth.GROUP_BILL_STATUS_UNPAID.equals(groupBlillMonth.groupBillStatus.id)) {
                viewHolder.iv_img_tag.setImageResource(R.mipmap.rechargebil_img_nopaid);
                Drawable drawable = createGradientBackground(R.color.moth_bill_unpaid_start_color, R.color.moth_bill_unpaid_end_color);
                viewHolder.rl_month_bill_detail.setBackgroundDrawable(drawable);
            } else {
                viewHolder.iv_img_tag.setImageResource(R.mipmap.rechargebil_img_paid);
                Drawable drawable = createGradientBackground(R.color.moth_bill_paid_start_color, R.color.moth_bill_paid_end_color);
                viewHolder.rl_month_bill_detail.setBackgroundDrawable(drawable);
            }
            // The amount's default Double text follows the ￥ sign; for example 12.5 shows as
            // ￥12.5.
            viewHolder.tv_amount_money.setText("￥" + groupBlillMonth.amount);
            viewHolder.tv_contract_name.setText(groupBlillMonth.contractName);
            // groupBillDate is turned into text before formatting, and the pattern holds only
            // year, month and day, so the time of day is dropped.
            viewHolder.tv_time.setText(UtilForDataTime.longToDataTime(groupBlillMonth.groupBillDate + "", "yyyy-MM-dd"));

        }
        return convertView;
    }

    /**
     * 根据起止颜色生成圆角渐变背景
     */
    private Drawable createGradientBackground(@ColorRes int startResId, @ColorRes int endResId) {
        /**
         * 设置渐变色
         */
        int dip = UtilOther.dp2px(mContext, 5);
        int startColor = UtilOther.getColor(mContext, startResId);
        int endColor = UtilOther.getColor(mContext, endResId);
        int colors[] = new int[2];
        colors[0] = startColor;
        colors[1] = endColor;
        // LEFT_RIGHT runs from the start colour at the left edge to the end colour at the right.
        // The 5 dp radius was converted to pixels above so corners look alike across screen
        // densities, and each call builds a new drawable for its row.
        GradientDrawable titleGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        titleGradientDrawable.setCornerRadius(dip);

        return titleGradientDrawable;
    }

    /**
     * 获取实际展示的总个数
     */
    public int getRealSize() {
        int size = 0;
        // Each month counts its header even when its list is null; for example, months with 2
        // bills, a null list and 1 bill give 3 + 1 + 2 = 6 rows.
        for (ResGroupBillItem dataBean : dataRes) {
            size++;
            if (dataBean.groupBillMonthList != null) {
                size += dataBean.groupBillMonthList.size();
            }
        }
        return size;
    }

    /**
     * 将位置转换为实际内容中的位置
     */
    private int[] getRealPosition(int position) {
        int[] realPosition = new int[2];
        // actual is 1-based so it can be compared with count right after each increment.
        int actual = position + 1;
        int count = 0;
        // count rises by one for each header and then by one for each bill, in the same order
        // getRealSize uses, so both methods agree on the flat layout.
        for (int i = 0; i < dataRes.size(); i++) {
            ResGroupBillItem resGroupBillData = dataRes.get(i);
            count++;
            if (count == actual) {
                realPosition[0] = i;
                realPosition[1] = -1;
            }
            List<GroupBlillMonth> groupBillList = resGroupBillData.groupBillMonthList;
            // A null bill list adds only the header row already counted, which matches
            // getRealSize.
            if (groupBillList == null) {
                continue;
            }
            for (int j = 0; j < groupBillList.size(); j++) {
                count++;
                if (count == actual) {
                    realPosition[0] = i;
                    realPosition[1] = j;
                }
            }
        }
        return realPosition;
    }

    /**
     * Holds the header row's two text views so they are found only once per inflated row.
     */
    static class GroupBillMonthViewHolder {
        public TextView tv_date;
        public TextView tv_amount_money;
    }

    /**
     * Holds the bill row's views, including the container whose gradient background shows the paid
     * state.
     */
    static class GroupBillMonthDetailViewHolder {
        public ImageView iv_img_tag;
        public TextView tv_amount_money;
        public TextView tv_contract_name;
        public TextView tv_time;
        public RelativeLayout rl_month_bill_detail;
    }
}
