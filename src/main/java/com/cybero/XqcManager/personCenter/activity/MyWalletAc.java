/*
 * Shows the group wallet: a title bar, the account balance, and a non-refreshable list of recharge
 * records, all loaded from one JSON response. init() sets up the refresh list with an empty
 * request map and a parser, which fills tv_group_balance as a side effect, and then requests data.
 * onResume requests again, so the balance and records reload each time the screen returns to the
 * front, for example after the recharge screen closes. Clicks on the recharge button and the
 * monthly bill view open their own screens.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.personCenter.bean.ResRechargeRecord;
import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;
import com.cybero.XqcManager.personCenter.view.RefreshPraseJson;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ac_my_wallet)
public class MyWalletAc extends BaseAc {


    @ViewById(R.id.rrlv_list)
    protected RequestRefreshListView requestRefreshListView;

    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;

    @ViewById
    protected Button bt_recharge;
    @ViewById
    protected TextView tv_group_balance;


    @AfterViews
    protected void init() {

        titlebarView.setTvCenter("集团充值");
        titlebarView.setFinishVisiable();

        // The request map is empty, so the call carries no filter parameters.
        HashMap<String, Object> mapRequset = new HashMap<>();
        requestRefreshListView.setRequestMap(mapRequset);
        requestRefreshListView.init();
        requestRefreshListView.setShowEmptyView(false);
        requestRefreshListView.forbitRefresh();

        requestRefreshListView.setPraseJson(new RefreshPraseJson() {
            @Override
            public List<? extends RefreshAdapterBaseBean> praseJsonStr(String praseme, Class<? extends RefreshAdapterBaseBean> aClass) {

                Gson gson = new Gson();
                List<ResRechargeRecord> list = new ArrayList<>();

                JSONObject jsObject = null;
                try {
                    jsObject = new JSONObject(praseme);

                    // Balance and list share one try block, so a missing acctAmount skips the
                    // records as well, and an empty list is returned.
                    String accountBalance = jsObject.getString("acctAmount");
                    tv_group_balance.setText(accountBalance);

                    JSONArray jsonArray = jsObject.getJSONArray("list");
                    // If an element fails to parse, the loop stops, but the records already added
                    // are still returned.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ResRechargeRecord record = gson.fromJson(json.toString(), ResRechargeRecord.class);
                        list.add(record);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return list;
            }
        });
        requestRefreshListView.requestData();

    }

    /**
     * tv_bill_month has no field here; the click is bound by id alone, so it must exist in
     * ac_my_wallet.
     */
    @Click(value = {R.id.bt_recharge, R.id.tv_bill_month})
    protected void iv_left(View view) {

        switch (view.getId()) {

            case R.id.bt_recharge:
                rechargeMoeny();
                break;

            case R.id.tv_bill_month:
                BillMonthListAc.launchAc(this);
                break;
        }
    }

    /**
     * 充值钱到钱包
     */
    private void rechargeMoeny() {
        RechargeAc.launchAc(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the case where the views were never bound. On a first start this
        // request follows the one from init(), so the data is asked for twice.
        if (requestRefreshListView != null)
            requestRefreshListView.requestData();
    }

    //启动钱包界面
    public static void launchAc(Context context) {
        // Targets MyWalletAc_, the subclass that binds the views and calls init().
        Intent intent = new Intent(context, MyWalletAc_.class);
        context.startActivity(intent);
    }
}
