/*
 * Shows messages fetched from /api/mgr/me/messages in a pull-to-refresh list, 20 at a time. init
 * wires the refresh handler and adapter, then loads page 0. Pull-down resets pageNum to 0 and
 * load-more increments it, and both go through requestData. Each successful page is merged into
 * the datas list shared with MsgListAdapters. canRefresh then decides whether load-more stays on
 * and whether the adapter shows its end-of-list footer.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.adapter.MsgListAdapters;
import com.cybero.XqcManager.main.bean.ResMsgItem;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.push.EventBeanForUpdateMsgPoints;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */
@EActivity(R.layout.ac_msg)
public class MsgListAc extends BaseAc{

    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;

    @ViewById(R.id.ptr_layout)
    protected PtrClassicFrameLayout refreshLayout;

    @ViewById(R.id.rv_view)
    protected RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to MsgListAdapters, so adding or clearing here changes what
     * the adapter draws; the adapter also appends its footer marker into this list.
     */
    private List<ResMsgItem> datas;
    private MsgListAdapters msgListAdapters;
    /**
     * Reused by every request; both keys are overwritten each time, so the map never grows.
     */
    Map<String,Object> requestMap = new HashMap<String,Object>();
    /**
     * Zero-based page index; each page holds 20 messages.
     */
    private int pageNum=0;

    /**
     * Fallback that ends the refresh or load-more animation after 5 seconds on the main thread
     * even if no callback arrives; stopRefresh does nothing if it has already ended.
     */
    private void autoCloseRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        },5000);
    }

    private void stopRefresh(){
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Pull-down reloads from page 0 and load-more fetches the next page; updataList later reads
     * pageNum to decide between replacing and appending.
     */
    private PtrDefaultHandler2 ptrHandler = new PtrDefaultHandler2() {
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            pageNum = pageNum + 1;
            requestData();
            autoCloseRefresh();
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            pageNum = 0;
            requestData();
            autoCloseRefresh();
        }
    };
    /**
     * 当前的页面跳转
     * @param activity
     */
    public static void launchAc(Activity activity) {
        Intent intent = new Intent(activity, MsgListAc_.class);
        activity.startActivity(intent);
    }

    @AfterViews
    protected void init(){
        titlebarView.setTvCenter("消息");
        titlebarView.setFinishVisiable();
        // Posts EventBeanForUpdateMsgPoints with the flag true to EventBus subscribers each time
        // the screen sets itself up.
        EventBus.getDefault().post(new EventBeanForUpdateMsgPoints(true));
        datas = new ArrayList<>();
        refreshLayout.setPtrHandler(ptrHandler);
        msgListAdapters = new MsgListAdapters(this,datas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(msgListAdapters);
        // First load on display; pageNum is still 0 here.
        requestData();

    }

    private void requestData() {
        // The offset counts items, not pages: pageNum 2 asks for items starting at 40, with a
        // limit of 20.
        requestMap.put("first",pageNum*20);
        requestMap.put("limit",20);
        HttpReq.build(this)
                .setUrl("/api/mgr/me/messages")
                .setParamMap(requestMap)
                .setHttpMode(HttpReq.MODE_GET)
                .setHttpReqCallBack(new HttpReqCallBack<List<ResMsgItem>>(new TypeToken<ResBaseBean<List<ResMsgItem>>>(){}) {
                    @Override
                    public void succeed(List<ResMsgItem> result) {
                        // Rows are merged before canRefresh, so the footer lands after the newest
                        // page.
                        updataList(result);
                        canRefresh(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        stopRefresh();
                    }

                    @Override
                    public void onUnSucceed(int errCode, String ex) {
                        stopRefresh();
                    }

                    // A page that is given up (back on the error dialog, or its error message
                    // closed) is asked for again by the next load-more. A retry keeps the page.
                    @Override
                    public void onCancelRetry() {
                        if (pageNum > 0) pageNum--;
                    }

                    @Override
                    public void onToastDismiss() {
                        if (pageNum > 0) pageNum--;
                    }
                })
                .startRequest();

    }

    private void updataList(List<ResMsgItem> result) {
        stopRefresh();
        // Page 0 replaces everything, which also drops any footer left from an earlier last page;
        // later pages append.
        if(pageNum == 0){
            datas.clear();
        }
        datas.addAll(result);
        msgListAdapters.notifyDataSetChanged();

    }



    /**
     * A page shorter than 20 is treated as the last one: load-more is turned off and the "no more"
     * footer is appended. A full page keeps both directions on and removes the footer.
     */
    private void canRefresh(List result) {
        if(result.size() < 20){
            refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            msgListAdapters.addFooterView();
        }else {
            refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            msgListAdapters.clearFooterView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the screen while it already exists reloads from the first page.
        pageNum = 0;
        requestData();
    }
}
