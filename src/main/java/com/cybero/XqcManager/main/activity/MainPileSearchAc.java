/*
 * Pile search: the typed text and the station saved as current go out as a GET to the pile-search
 * URL, the returned list is handed to the adapter, and tapping a row that has a pile id opens that
 * pile's detail. Views are bound and init() is called by MainPileSearchAc_, which is what launchAc
 * starts.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.adapter.SearchPileListAdapter;
import com.cybero.XqcManager.main.bean.ResSearchPileItemBean;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索当前场站的充电桩, a result opens the pile detail.
 */
@EActivity(R.layout.ac_main_pile_search)
public class MainPileSearchAc extends BaseAc {

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;
    @ViewById
    protected EditText et_search;
    @ViewById
    protected ListView lv_piles;

    /**
     * Created in init() and set on lv_piles; itemClick reads rows from it and the search success
     * fills it.
     */
    private SearchPileListAdapter adapter;

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("搜索充电桩");

        // The adapter field is assigned in the same statement that sets it on the list, so both
        // point to one object.
        lv_piles.setAdapter(adapter = new SearchPileListAdapter(this));
    }

    @Click
    protected void iv_left() {
        finish();
    }

    @Click
    protected void tv_search() {
        // Trimmed first, so "  A1 " is sent as "A1"; an empty box still sends a request with an
        // empty pileName.
        netToSearchPile(et_search.getText().toString().trim());
    }

    @ItemClick(R.id.lv_piles)
    protected void itemClick(int position) {
        ResSearchPileItemBean item = adapter.getItem(position);
        // A row without a pile id has no detail to open, so the tap is ignored.
        if (item.pileId == null) {
            return;
        }
        MainPileDetailAc.launchAc(this, item.pileId);
    }

    private void netToSearchPile(String pileName) {
        Map<String, Object> param = new HashMap<>();
        // The search is limited to the station saved in UserMsgSF, not one picked on this screen.
        param.put("stationId", UserMsgSF.getInstance().getCurrentStationId());
        param.put("pileName", pileName);
        // The TypeToken names the whole reply envelope so the callback can parse data as the list;
        // succeed receives only that list.
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl(HttpDefaultUrl.SEARCH_PILE)
                .setParamMap(param)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResSearchPileItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResSearchPileItemBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResSearchPileItemBean> result) {
                        // Only this success path touches the rows in this class.
                        adapter.updateData(result);
                    }
                })
                .startRequest();
    }

    public static void launchAc(Activity activity) {
        // The subclass is started because only it binds the views and calls init(); the plain
        // class would leave them null.
        activity.startActivity(new Intent(activity, MainPileSearchAc_.class));
    }
}
