/*
 * A screen listing monthly statements that are already billed. It titles the bar and shows the
 * close control, then gives the pull-to-refresh list an empty request map and starts the first
 * load.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 已出账月结单
 */
@EActivity(R.layout.ac_order_list)
public class BillMonthListAc extends BaseAc {
    @ViewById
    protected TitlebarView tv_bar;
    /**
     * 上拉加载，下拉刷新列表
     */
    @ViewById(R.id.rrv_refresh)
    protected RequestRefreshListView requestRefreshListView;

    public BillMonthListAc() {
    }

    /**
     * Starts the BillMonthListAc_ subclass, not this class, because that subclass sets the layout
     * and fills the view fields before initView runs.
     */
    public static void launchAc(Activity ac) {
        Intent intent = new Intent(ac, BillMonthListAc_.class);
        ac.startActivity(intent);
    }

    @AfterViews
    protected void initView() {
        tv_bar.setFinishVisiable();
        tv_bar.setTvCenter("已出账月结单");
        // The map is empty, so no extra parameters go with the request; it is set before init()
        // and requestData() are called.
        Map<String, Object> requestMap = new HashMap<>();
        requestRefreshListView.setRequestMap(requestMap);
        requestRefreshListView.init();
        requestRefreshListView.requestData();
    }
}
