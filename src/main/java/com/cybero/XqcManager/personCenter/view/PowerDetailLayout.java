/*
 * Shows the charging cost of one order in one of two panels. One is a single-price panel with
 * energy, electricity price and service price. The other has four rows, each with a price, a
 * service price and an energy value. The fields are bound from view_pay_detail by
 * AndroidAnnotations, so setCostContent needs an instance whose views are bound, such as one from
 * PowerDetailLayout_.build.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ResOrderDetail;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_pay_detail)
public class PowerDetailLayout extends RelativeLayout {

    @ViewById
    protected ConstraintLayout cl_contract;
    @ViewById
    protected ConstraintLayout cl_single;

    //单一电价
    @ViewById
    protected TextView tv_data0;
    @ViewById
    protected TextView tv_data1;
    @ViewById
    protected TextView tv_data2;
    //合约电价
    @ViewById
    protected TextView tip_charge_price_desc;
    @ViewById
    protected TextView peak_charge_price_desc;
    @ViewById
    protected TextView general_charge_price_desc;
    @ViewById
    protected TextView valley_charge_price_desc;

    private Context mContext;

    public PowerDetailLayout(Context context) {
        this(context, null);
        // The chained three-argument constructor has already set mContext, so this assignment
        // repeats the same value.
        this.mContext = context;
    }

    public PowerDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public PowerDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @AfterViews
    protected void init() {
    }


    /**
     * A null order leaves both panels as they were.
     */
    public void setCostContent(ResOrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        // Only isDiffPrice equal to 1 picks the single-price panel; any other value, 0 included,
        // shows the four-row panel.
        if (1 == orderDetail.isDiffPrice) {
            //单一电价
            cl_contract.setVisibility(GONE);
            cl_single.setVisibility(VISIBLE);

            // Values are joined by string concatenation, e.g. a chgPower of 12.5 shows "12.5度".
            tv_data0.setText(orderDetail.chgPower + "度");
            tv_data1.setText(orderDetail.singlePrice + "元/度");
            tv_data2.setText(orderDetail.servPrice + "元/度");
        } else {

            //合约电价
            cl_contract.setVisibility(VISIBLE);
            cl_single.setVisibility(GONE);

            // Each row reads "price元/度 | service元/度 | energy度", using the fields ending in 1 to 4
            // for the tip, peak, general and valley rows in that order.
            tip_charge_price_desc.setText(orderDetail.prcZxygz1 + "元/度" + " | " + orderDetail.servPrice1 + "元/度" + " | " + orderDetail.powerZxyg1 + "度");
            peak_charge_price_desc.setText(orderDetail.prcZxygz2 + "元/度" + " | " + orderDetail.servPrice2 + "元/度" + " | " + orderDetail.powerZxyg2 + "度");
            general_charge_price_desc.setText(orderDetail.prcZxygz3 + "元/度" + " | " + orderDetail.servPrice3 + "元/度" + " | " + orderDetail.powerZxyg3 + "度");
            valley_charge_price_desc.setText(orderDetail.prcZxygz4 + "元/度" + " | " + orderDetail.servPrice4 + "元/度" + " | " + orderDetail.powerZxyg4 + "度");
        }

    }
}
