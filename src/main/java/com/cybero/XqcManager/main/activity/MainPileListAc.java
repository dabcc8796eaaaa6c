/*
 * Main screen listing the charging piles and guns of the current station in a pull-to-refresh,
 * paged list, with a drawer, a station picker and a one-key start of all idle guns. Gun changes
 * arrive through EventBus and are put on one of two static watch lists: guns being started or
 * timed, and guns being stopped. Two self-rescheduling timers (20 s and 3 s) and each pile page
 * query those guns again, merge the answers into the adapter's existing items and trim the lists.
 * The current station id and name are kept in UserMsgSF; every pile request reads them and the
 * first page of a response can overwrite them.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.adapter.MainPileListAdapter;
import com.cybero.XqcManager.main.adapter.MainStationListAdapter;
import com.cybero.XqcManager.main.bean.ResGetStationInfoByQrCodeBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.main.bean.ResMainStationListItemBean;
import com.cybero.XqcManager.main.bean.ResOneKeyChargeBean;
import com.cybero.XqcManager.main.bean.ResOneKeyChargeStateBean;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.main.view.ViewPersonCenter;
import com.cybero.XqcManager.util.dataSave.OpenAppSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.cybero.XqcManager.util.method.UtilOther;
import com.cybero.XqcManager.util.push.EventBeanForUpdateMsgPoints;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.LogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.ViewForListEmpty;
import com.cybero.XqcManager.util.view.ViewForListEmpty_;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.ac_main)
public class MainPileListAc extends BaseAc {

    /**
     * EventBus message for one gun that the user has acted on; a STOP goes to the stop watch list
     * and every other state goes to the start watch list.
     */
    public static class EventBusForOneGunStateChange implements Serializable {
        public static final int HAND_STATE_START = 1;// 启动充电
        public static final int HAND_STATE_STOP = 2;// 手动结束
        public static final int HAND_STATE_TIMING = 3;// 设置定时充电
        public static final int HAND_STATE_TIMING_CANCEL = 4;// 取消定时充电

        public int handState;// 当前充电枪的状态
        public String qrCode;// 当前充电枪的二维码

        public EventBusForOneGunStateChange(String qrCode, int handState) {
            this.handState = handState;
            this.qrCode = qrCode;
        }
    }

    /**
     * Entry on the stop watch list, holding the time the stop was seen so the 60-second limit in
     * netToQuireGunsDataForStoping can be measured.
     */
    public static class EventBusForStopCharging {
        public Long stopTime;// 停止充电的时间
        public String qrCode;// 当前充电枪的二维码

        public EventBusForStopCharging(String qrCode, Long stopTime) {
            this.qrCode = qrCode;
            this.stopTime = stopTime;
        }
    }

    @ViewById
    protected DrawerLayout dl_main;
    @ViewById
    protected ViewPersonCenter vh_person_center;
    @ViewById
    protected LinearLayout ll_actions;
    @ViewById
    protected PtrClassicFrameLayout ptr_piles;
    @ViewById
    protected ListView lv_piles;
    @ViewById
    protected ListView lv_stations;
    @ViewById
    protected FrameLayout fl_stations;
    @ViewById
    protected View v_stations_bg;
    @ViewById
    protected ImageView iv_camare;
    @ViewById
    protected ImageView iv_desc;
    @ViewById
    protected ImageView iv_search;
    // 顶部的默认栏
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected ImageView iv_right;
    @ViewById
    protected ImageView iv_one_key_charge;
    @ViewById
    protected TextView tv_center;
    private View lvNoMore;
    private View noStationView;
    private ViewForListEmpty viewEmpty;

    // 当前场站的adapter
    protected MainPileListAdapter pileAdapter;
    protected MainStationListAdapter stationAdapter;
    // 数据需要用
    private int netFirest = 0;
    private int netLimit = 10;
    /**
     * Index of the instruction image now shown, used by toShowDesc from 1 up to 5.
     */
    int clickNo = 1;

    /**
     * Connects the pull gestures to paging: a pull down reloads from offset 0 and a pull up moves
     * the offset on by one page.
     */
    PtrDefaultHandler2 ptrHandler2 = new PtrDefaultHandler2() {
        // 刷新
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            netFirest = 0;
            netToGetPileList(netFirest);
            // The pull indicator is closed right after the request is issued; the list is filled
            // later by the request's callback.
            ptr_piles.refreshComplete();
        }

        // 加载
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Example: after the first page netFirest is 0, so this asks for offset 10. If that
            // page fails, the error callbacks of netToGetPileList set it back to 0.
            netFirest += netLimit;
            netToGetPileList(netFirest);
            ptr_piles.refreshComplete();
        }
    };

    @AfterViews
    protected void init() {
        // Registered before any request so pushed updates are not missed; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.home_nav_btn_parsonal);

        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.home_nav_btn_msg);

        tv_center.setText("场站");
        // Left padding of 44 dp on the title, which also opens the station picker.
        tv_center.setPadding(UtilOther.dp2px(this, 44), 0, 0, 0);
        UtilForAvoidException.setViewDrawables(this, tv_center, 0, 0, R.mipmap.home_nav_btn1_arrow, 0);

        ptr_piles.setPtrHandler(ptrHandler2);
        initLvPiles();
        initLvStation();

        // The one-key charge button is hidden for a common user.
        if (UserMsgSF.getInstance().getConsauth().equals(MainGunItemUtil.USER_TYPE_COMMON)) {
            iv_one_key_charge.setVisibility(View.GONE);
        } else {
            iv_one_key_charge.setVisibility(View.VISIBLE);
        }

        // On the first launch the instruction images are shown and loading waits until the user
        // taps through them; on later launches data loads at once.
        if (!OpenAppSF.getInstance().getDesc()) {
            toShowDesc();
            OpenAppSF.getInstance().saveDesc(true);
        } else {
            toInitData();
        }
    }

    /**
     * Picking a station stores it as the current one, closes the picker and reloads the first page
     * for it. Items with an id of 0 or less or an empty name are ignored. The title text changes
     * only when the pile response returns the station name.
     */
    private void initLvStation() {
        lv_stations.setAdapter(stationAdapter = new MainStationListAdapter(this));
        lv_stations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (stationAdapter.getItem(position).stationId <= 0 || UtilForAvoidException.isEmpty(stationAdapter.getItem(position).stationName)) {
                    return;
                }
                UserMsgSF.getInstance().saveCurrentStationId(stationAdapter.getItem(position).stationId);
                UserMsgSF.getInstance().saveCurrentStationName(stationAdapter.getItem(position).stationName);
                setStationLvVisiable(false);

                netFirest = 0;
                netToGetPileList(netFirest);
            }
        });
    }

    private void initLvPiles() {
        lv_piles.setAdapter(pileAdapter = new MainPileListAdapter(this));
    }

    /**
     * Back sends the app to the home screen instead of finishing this activity, so the list and
     * its timers stay alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each tap shows the next image, named "instructions" plus the counter. Once the counter is 5,
     * the next tap calls toInitData, which hides the image and starts loading; the counter stays
     * at 5, so further taps are not expected.
     */
    private void toShowDesc() {
        iv_desc.setVisibility(View.VISIBLE);
        iv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickNo < 5) {
                    clickNo++;
                } else {
                    toInitData();
                }
                int imgId = UtilOther.getResIdByIdStr(MainPileListAc.this, "instructions" + clickNo, "mipmap");
                iv_desc.setImageResource(imgId);
            }
        });
    }

    /**
     * Starts the first load through autoRefresh, which leads to ptrHandler2, and starts both
     * polling loops. It runs once per launch, from init or from the last instruction tap.
     */
    private void toInitData() {
        iv_desc.setVisibility(View.GONE);
        ptr_piles.autoRefresh();
        timingToCheckGunForStarting();
        timingToCheckGunForEnding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the unread message icon when the event reports unread messages, and the plain icon
     * otherwise.
     */
    @Subscribe
    public void eventBusForMsgUpdate(EventBeanForUpdateMsgPoints data) {
        if (data.isRead()) {
            iv_right.setImageResource(R.mipmap.home_nav_btn_msg);
        } else {
            iv_right.setImageResource(R.mipmap.home_nav_btn_msg2);
        }
    }

    /**
     * Static, so these lists outlive one activity instance. They are shared by the event handlers,
     * the timers and every gun query, and each query replaces their contents.
     */
    private static List<EventBusForOneGunStateChange> unFinishGunsHand = new ArrayList<>();
    public static List<EventBusForStopCharging> stopChargings = new ArrayList<>();

    // 有变化，需要立刻同步数据
    @Subscribe
    public void eventBusForOneGunChange(EventBusForOneGunStateChange data) {
        if (data.handState == EventBusForOneGunStateChange.HAND_STATE_STOP) {
            stopChargings.add(new EventBusForStopCharging(data.qrCode, System.currentTimeMillis()));
            netToQuireGunsDataForStoping(stopChargings);
        } else {
            unFinishGunsHand.add(data);
            netToQuireGunsData(unFinishGunsHand);
        }

    }

    // 有变化，需要立刻同步数据
    @Subscribe
    public void eventBusForSelectStation(ResGetStationInfoByQrCodeBean data) {
        UserMsgSF.getInstance().saveCurrentStationId(data.stationId);
        UserMsgSF.getInstance().saveCurrentStationName(data.stationName);
        ptr_piles.autoRefresh();
    }

    // 因为正在开启充电的枪的状态消息有延迟，所以，需要主动去问，充电枪的状态到底有没有开始充电
    private void timingToCheckGunForStarting() {
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
            return;
        }
        lv_piles.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                netToQuireGunsData(unFinishGunsHand);
                timingToCheckGunForStarting();
            }
        }, 20000);
    }

    // 因为完成充电的枪的状态消息有延迟，所以，需要主动去问，充电枪的状态到底有没有完成充电
    private void timingToCheckGunForEnding() {
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
            return;
        }
        lv_piles.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                netToQuireGunsDataForStoping(stopChargings);
                timingToCheckGunForEnding();
            }
        }, 3000);
    }

    /**
     * Clicks on the title and on the dim background both toggle the station picker. Opening it
     * first fetches the station list, and the picker is shown only if that request succeeds.
     */
    @Click({R.id.iv_left, R.id.iv_right, R.id.iv_search, R.id.iv_one_key_charge, R.id.v_stations_bg, R.id.iv_camare, R.id.tv_center})
    protected void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:// 显示个人中心
                dl_main.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_right:// 显示信息列表界面
                MsgListAc.launchAc(this);
                break;
            case R.id.iv_search:// 显示搜索界面
                MainPileSearchAc.launchAc(this);
                break;
            case R.id.iv_one_key_charge: // show dialog to start all charge
                showDialogToStartAllCharge();
                break;
            case R.id.tv_center:// 加载电场选择列表的数据
            case R.id.v_stations_bg:
                if (fl_stations.getVisibility() == View.VISIBLE) {
                    setStationLvVisiable(false);
                } else {
                    netToGetStationList();
                }
                break;
            case R.id.iv_camare:
                // Any non-zero value stored from the pile response's chargeType counts as timing
                // support for the scan screen.
                boolean openTiming = UserMsgSF.getInstance().getCurrentStationIsSupportTiming() != 0;
                ChargeScanAc.launchAc(MainPileListAc.this, openTiming);
                break;
        }
    }

    /**
     * Shows or hides the picker and swaps the title arrow to match its state.
     */
    private void setStationLvVisiable(boolean isOpen) {
        if (!isOpen) {
            fl_stations.setVisibility(View.GONE);
            UtilForAvoidException.setViewDrawables(this, tv_center, 0, 0, R.mipmap.home_nav_btn1_arrow, 0);
        } else {
            fl_stations.setVisibility(View.VISIBLE);
            UtilForAvoidException.setViewDrawables(this, tv_center, 0, 0, R.mipmap.home_nav_btn2_arrow, 0);

        }
    }

    /**
     * Asks for confirmation first; only the right button sends the start-all request for the
     * stored station id.
     */
    private void showDialogToStartAllCharge() {
        String message = "请确定车辆与充电桩已连接\n成功？";
        ToastUtil.show(this, message, R.mipmap.home_pop_img_pluggun, "取消", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                netToStartAllCharge(UserMsgSF.getInstance().getCurrentStationId());
            }
        });
    }

    /**
     * 查询充电枪的状态
     */
    private void netToQuireGunsData(final List<EventBusForOneGunStateChange> gunsTemp) {
        // An empty list returns before the request, which also guarantees the trailing comma below
        // exists to be removed.
        if (UtilForAvoidException.isEmpty(gunsTemp)) {
            return;
        }

        List<EventBusForOneGunStateChange> gunStateTemp = new ArrayList<>(new HashSet<EventBusForOneGunStateChange>(gunsTemp));
        unFinishGunsHand.clear();
        unFinishGunsHand.addAll(gunStateTemp);

        // The QR codes are sent as one comma-joined parameter; for example "A1" and "B2" become
        // "A1,B2".
        StringBuffer sb = new StringBuffer();
        for (EventBusForOneGunStateChange gunData : gunsTemp) {
            sb.append(gunData.qrCode);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        final Map<String, Object> data = new HashMap<>();
        data.put("qrCode", sb.toString());
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/panel/station/gun").setDialogForLoading(null).setParamMap(data)// 需要查询的充电枪的二维码
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> data) {
                        updateListData(data);
                        updateUnFinishGunData(data, gunsTemp);
                    }

                }).startRequest();
    }

    /**
     * 查询正在结束充电的充电枪的状态
     */
    private void netToQuireGunsDataForStoping(final List<EventBusForStopCharging> gunsTemp) {
        // Same query as netToQuireGunsData, but for guns being stopped.
        if (UtilForAvoidException.isEmpty(gunsTemp)) {
            return;
        }

        List<EventBusForStopCharging> gunStateTemp = new ArrayList<>(new HashSet<EventBusForStopCharging>(gunsTemp));
        stopChargings.clear();
        stopChargings.addAll(gunStateTemp);

        StringBuffer sb = new StringBuffer();
        for (EventBusForStopCharging gunData : gunsTemp) {
            sb.append(gunData.qrCode);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        final Map<String, Object> data = new HashMap<>();
        data.put("qrCode", sb.toString());
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/panel/station/gun").setDialogForLoading(null).setParamMap(data)// 需要查询的充电枪的二维码
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> data) {
                        updateListData(data);
                        // Example: a stop stamped at 0 ms and polled at 3000 ms while the gun
                        // still reports charging is kept. At 61 000 ms it is dropped. Guns missing
                        // from the response are dropped as well, because only matched entries are
                        // copied into the temporary list.
                        Long nowTime = System.currentTimeMillis();
                        List<EventBusForStopCharging> stopChargingsTemp = new ArrayList<>();
                        for (ResMainPileChargeItemBean pile : data) {
                            for (ResMainPileChargeGunItemBean currentGunBean : pile.list) {
                                for (EventBusForStopCharging stopCharging : stopChargings) {
                                    LogUtil.i("stopCharge", "currentGunBean.qrCode=" + currentGunBean.qrCode + "----stopCharging.qrCode=" + stopCharging.qrCode);
                                    if (currentGunBean.qrCode.equals(stopCharging.qrCode)) {
                                        Long elapsed = nowTime - stopCharging.stopTime;
                                        String gunStatus = currentGunBean.gunStatus;
                                        LogUtil.i("stopCharge", elapsed + "----" + gunStatus);
                                        // A stopping gun stays on the watch list only while under
                                        // 60 000 ms have passed since the stop request and the gun
                                        // still reports charging; after a minute, or once the
                                        // status changes, it is dropped and no longer polled.
                                        if (elapsed < (1000 * 60) && gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_CHARGING)) {
                                            stopChargingsTemp.add(stopCharging);
                                        }
                                    }
                                }
                            }
                        }
                        // Replaces the shared list, so what survives is what the next 3-second
                        // poll asks for.
                        stopChargings.clear();
                        stopChargings.addAll(stopChargingsTemp);
                    }

                }).startRequest();
    }

    /**
     * Rebuilds the start watch list from the queried entries only. An entry stays if a gun with
     * the same QR code in the response still reports starting; a gun missing from the response is
     * dropped.
     */
    private void updateUnFinishGunData(ArrayList<ResMainPileChargeItemBean> data, List<EventBusForOneGunStateChange> gunsTemp) {
        List<EventBusForOneGunStateChange> unFinishs = new ArrayList<>();
        for (ResMainPileChargeItemBean pile : data) {
            for (ResMainPileChargeGunItemBean currentGunBean : pile.list) {
                for (EventBusForOneGunStateChange gunTemp : gunsTemp) {
                    if (!currentGunBean.qrCode.equals(gunTemp.qrCode)) {
                        continue;
                    }
                    // Only guns still reporting starting (not yet charging) are kept for the next
                    // 20-second poll.
                    if (currentGunBean.gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_START_ING)) {// 未开始充电
                        unFinishs.add(gunTemp);
                    }
                }
            }
        }

        // This replaces the whole shared list, so guns added to it while the request was running
        // are lost.
        unFinishGunsHand.clear();
        unFinishGunsHand.addAll(unFinishs);
    }

    /**
     * Updates the adapter's items in place instead of replacing the list, so paging and scroll
     * position are kept. A pile's fields change when its pileId matches. Guns are compared by QR
     * code across every pair of current and new piles, so a gun is updated even when the pile ids
     * differ. Guns with an empty QR code on either side are skipped.
     */
    private void updateListData(ArrayList<ResMainPileChargeItemBean> data) {
        for (ResMainPileChargeItemBean currentPile : pileAdapter.getData()) {
            for (ResMainPileChargeItemBean newPile : data) {
                if (Objects.equals(currentPile.pileId, newPile.pileId)) {
                    currentPile.pileTotal = newPile.pileTotal;
                    currentPile.pileStatus = newPile.pileStatus;
                    currentPile.pileName = newPile.pileName;
                }
                for (ResMainPileChargeGunItemBean currentGun : currentPile.list) {
                    for (ResMainPileChargeGunItemBean newGun : newPile.list) {
                        if (UtilForAvoidException.isEmpty(currentGun.qrCode) || UtilForAvoidException.isEmpty(newGun.qrCode)) {
                            continue;
                        }
                        if (currentGun.qrCode.equals(newGun.qrCode)) {
                            currentGun.qrCode = newGun.qrCode;
                            currentGun.gunName = newGun.gunName;
                            currentGun.gunStatus = newGun.gunStatus;
                            currentGun.soc = newGun.soc;
                            currentGun.power = newGun.power;
                            currentGun.totalTime = newGun.totalTime;
                            currentGun.timing = newGun.timing;
                            currentGun.ortMode = newGun.ortMode;
                            currentGun.billPayNo = newGun.billPayNo;
                        }
                    }
                }
            }
        }

        pileAdapter.notifyDataSetChanged();
    }

    /**
     * 获取电站情况 1 检查网络请求是否成功 成功：2 检查当前的是否有场站 有 3：检查隐藏一些空布局 没有：4 加载空布局
     */
    private void netToGetStationList() {
        // Toasts are turned off for this request; the no-station error is shown in the list
        // instead.
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/panel/station/screen").setIsShowToast(false).setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMainStationListItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResMainStationListItemBean>>>() {
        }) {
            @Override
            public void succeed(ArrayList<ResMainStationListItemBean> data) {
                // A station list that loads means stations exist, so any no-station header from an
                // earlier failure is removed.
                if (noStationView != null) {
                    lv_piles.removeHeaderView(noStationView);
                    noStationView = null;
                }
                stationAdapter.updateData(data);
                setStationLvVisiable(true);
            }

            @Override
            public void onUnSucceed(int errCode, String msg) {
                super.onUnSucceed(errCode, msg);
                // 没有场站
                if (errCode == -70002) {
                    // The header is added only once, and the pile list is emptied so old piles are
                    // not shown under it. Mode NONE turns off both pull directions until a station
                    // list or a pile page sets it again.
                    if (noStationView == null) {
                        pileAdapter.getData().clear();
                        pileAdapter.notifyDataSetChanged();
                        noStationView = LinearLayout.inflate(MainPileListAc.this, R.layout.view_station_list_empty, null);
                        lv_piles.addHeaderView(noStationView);
                    }
                    ptr_piles.setMode(PtrClassicFrameLayout.Mode.NONE);
                }
            }
        }).startRequest();

    }

    /**
     * Gets one page of piles starting at the given offset. The offset is captured so that
     * callbacks can tell which request they belong to, even after netFirest has moved on.
     */
    private void netToGetPileList(final int netFirestTemp) {
        final int currentStationId = UserMsgSF.getInstance().getCurrentStationId();
        final String currentStationName = UserMsgSF.getInstance().getCurrentStationName();

        final Map<String, Object> data = new HashMap<>();
        // stationId is sent only when the stored id is 0 or more and the stored name is not empty;
        // otherwise the request carries just the paging parameters.
        if (!(currentStationId < 0 || TextUtils.isEmpty(currentStationName))) {
            data.put("stationId", currentStationId);
        }
        data.put("first", netFirestTemp);
        data.put("limit", netLimit);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/panel/station").setParamMap(data).setIsShowToast(false).setHttpReqCallBack(new HttpReqCallBack<ResMainPileChargeBean>(new TypeToken<ResBaseBean<ResMainPileChargeBean>>() {
        }) {
            @Override
            public void succeed(ResMainPileChargeBean data) {
                // A first-page response restarts the start watch list; checkNeedToQuery then adds
                // the guns still starting.
                if (netFirestTemp == 0) {
                    unFinishGunsHand.clear();// 清空
                }

                if (dataIsEmpty(data, netFirestTemp)) {
                    return;
                }

                // Only a first page may switch the current station. This stores the id, the name
                // and the timing flag that the camera button reads.
                if (data != null && netFirestTemp == 0 && (data.stationId >= 0 && !TextUtils.isEmpty(data.stationName))) {
                    UserMsgSF.getInstance().saveCurrentStationId(data.stationId);
                    UserMsgSF.getInstance().saveCurrentStationName(data.stationName);
                    UserMsgSF.getInstance().saveCurrentStationIsSupportTiming(data.chargeType);
                    tv_center.setText(data.stationName);
                }

                // The offset of this request chooses replace or append, so a late page never
                // replaces a newer refresh.
                if (netFirestTemp == 0) {
                    pileAdapter.updateData(data.list);
                } else {
                    pileAdapter.addData(data.list);
                }

                // 数据返回，加载用的数据发生变化
                if (data.list.size() == netLimit) {
                    ptr_piles.setMode(PtrClassicFrameLayout.Mode.BOTH);
                    showLoadMoreView();
                } else if (data.list.size() < netLimit) {
                    ptr_piles.setMode(PtrClassicFrameLayout.Mode.REFRESH);
                    addNoMoreView();
                }

                checkNeedToQuery(data.list);
            }

            @Override
            public void onUnSucceed(int errCode, String msg) {
                super.onUnSucceed(errCode, msg);
                // 没有场站
                if (errCode == -70002) {
                    // Same handling as in netToGetStationList for a server with no station.
                    if (noStationView == null) {
                        pileAdapter.getData().clear();
                        pileAdapter.notifyDataSetChanged();
                        noStationView = LinearLayout.inflate(MainPileListAc.this, R.layout.view_station_list_empty, null);
                        lv_piles.addHeaderView(noStationView);
                    }
                    ptr_piles.setMode(PtrClassicFrameLayout.Mode.NONE);
                }
                // A page that failed is asked for again by the next load-more.
                if (netFirestTemp > 0 && netFirest == netFirestTemp) netFirest -= netLimit;
            }

            // The same for a page given up on the error dialog; a retry keeps it.
            @Override
            public void onCancelRetry() {
                if (netFirestTemp > 0 && netFirest == netFirestTemp) netFirest -= netLimit;
            }

        }).startRequest();
    }

    /**
     * Only an empty first page counts as empty. It hides the action bar, adds the empty header
     * once, allows only refresh, and returns true so the caller stops. Any other page removes the
     * empty header and returns false. A later empty page therefore appends nothing and ends paging
     * through the size check.
     */
    private boolean dataIsEmpty(ResMainPileChargeBean data, int netFirst) {
        boolean isEmpty = false;
        if (netFirst == 0 && (data == null || UtilForAvoidException.isEmpty(data.list))) {
            ll_actions.setVisibility(View.GONE);
            isEmpty = true;
            if (viewEmpty == null) {
                viewEmpty = ViewForListEmpty_.build(this);
                lv_piles.addHeaderView(viewEmpty);
            }
            ptr_piles.setMode(PtrClassicFrameLayout.Mode.REFRESH);
            return isEmpty;
        } else {
            ll_actions.setVisibility(View.VISIBLE);
            if (viewEmpty != null) {
                lv_piles.removeHeaderView(viewEmpty);
                viewEmpty = null;
            }
        }

        return isEmpty;
    }

    /**
     * The footer view is inflated and attached once; later calls only change its text.
     */
    private void addNoMoreView() {
        if (lvNoMore == null) {
            lvNoMore = LinearLayout.inflate(this, R.layout.view_main_pile_lv_no_more, null);
            lv_piles.addFooterView(lvNoMore);
        }
        TextView tvDesc = (TextView) lvNoMore.findViewById(R.id.tv_desc);
        tvDesc.setText("没有更多数据");
    }

    /**
     * Keeps the footer and only changes its text to invite loading more.
     */
    private void showLoadMoreView() {
        if (lvNoMore == null) {
            lvNoMore = LinearLayout.inflate(this, R.layout.view_main_pile_lv_no_more, null);
            lv_piles.addFooterView(lvNoMore);
        }
        TextView tvDesc = (TextView) lvNoMore.findViewById(R.id.tv_desc);
        tvDesc.setText("上滑加载更多");
    }

    /**
     * 检查是否需要去查询充电枪的状态,因为充电枪的状态，只会告诉变化了的充电枪的信息
     */
    private void checkNeedToQuery(List<ResMainPileChargeItemBean> needToCheck) {
        for (ResMainPileChargeItemBean pileData : needToCheck) {
            for (ResMainPileChargeGunItemBean gunData : pileData.list) {
                // Guns still starting have not started charging yet, so they are added for polling
                // because push updates only report changed guns.
                if (gunData.gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_START_ING)) {// 未开始充电
                    unFinishGunsHand.add(new EventBusForOneGunStateChange(gunData.qrCode, EventBusForOneGunStateChange.HAND_STATE_START));
                }
            }
        }
        netToQuireGunsData(unFinishGunsHand);
    }

    /**
     * 1:启动场站下所有闲置充电枪
     */
    private void netToStartAllCharge(int stationId) {
        Map<String, Object> data = new HashMap<>();
        data.put("stationId", stationId);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_POST_JSON).setUrl("/api/mgr/charge/_startAll").setParamMap(data)// 场站下所有充电枪
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResOneKeyChargeBean>>(new TypeToken<ResBaseBean<ArrayList<ResOneKeyChargeBean>>>() {
                }) {
                    @Override
                    public void succeed(final ArrayList<ResOneKeyChargeBean> rspBaseBean) {
                        // An empty answer means no idle gun was started, and the method ends here
                        // before any polling or dialog.
                        if (UtilForAvoidException.isEmpty(rspBaseBean)) {
                            ToastUtil.show(MainPileListAc.this, "场站已无空闲的充电枪，无法启动新的充电。");
                            return;
                        }
                        // Only returned guns that are already shown in the adapter go on the start
                        // watch list; others are still listed in the dialog.
                        for (ResMainPileChargeItemBean pileData : pileAdapter.getData()) {
                            for (ResMainPileChargeGunItemBean oldGunBean : pileData.list) {
                                for (ResOneKeyChargeBean newGunBean : rspBaseBean) {
                                    if (oldGunBean.qrCode.equals(newGunBean.qrCode)) {
                                        unFinishGunsHand.add(new EventBusForOneGunStateChange(newGunBean.qrCode, EventBusForOneGunStateChange.HAND_STATE_START));
                                    }
                                }
                            }
                        }
                        // One minute later the result of each started charge is fetched by its
                        // bill number and shown. The destroyed check skips this if the screen has
                        // closed.
                        lv_piles.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) return;
                                netToStartAllChargeState(rspBaseBean);
                            }
                        }, 1000 * 60);
                        showStartAll(rspBaseBean);
                        netToQuireGunsData(unFinishGunsHand);
                    }

                }).startRequest();

    }

    /**
     * Joins the non-empty bill numbers with commas. If none are present, an empty string is sent.
     * The length check only guards the trailing comma removal.
     */
    private void netToStartAllChargeState(ArrayList<ResOneKeyChargeBean> rspBaseBean) {
        StringBuffer sb = new StringBuffer();
        for (ResOneKeyChargeBean gunData : rspBaseBean) {
            if (!UtilForAvoidException.isEmpty(gunData.billPayNo)) {
                sb.append(gunData.billPayNo);
                sb.append(",");
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        final String billPayNo = sb.toString();

        Map<String, Object> data = new HashMap<>();
        data.put("billPayNo", billPayNo);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/mgr/charge/chargeInfos").setParamMap(data)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResOneKeyChargeStateBean>>(new TypeToken<ResBaseBean<ArrayList<ResOneKeyChargeStateBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResOneKeyChargeStateBean> rspBaseBean) {
                        showStartAllState(rspBaseBean);
                    }

                }).startRequest();

    }

    /**
     * Lists the message of each started gun, two per line. Example with three guns a, b and c:
     * "a,b," then a line break, "c,", and the final line break.
     */
    private void showStartAll(ArrayList<ResOneKeyChargeBean> rspBaseBean) {
        if (UtilForAvoidException.isEmpty(rspBaseBean)) {
            ToastUtil.show(MainPileListAc.this, "没有可启动充电枪");
            return;
        }
        // The counter starts at 1, so the line break follows the 2nd, 4th and later entries.
        int success = 1;
        StringBuffer sb = new StringBuffer();
        for (final ResOneKeyChargeBean gunData : rspBaseBean) {
            sb.append(gunData.msg);
            sb.append(",");
            if (success % 2 == 0) {
                sb.append("\n");
            }
            success++;
        }

        sb.append("\n");

        String message = "本次一键充电将启动以下" + rspBaseBean.size() + "个\n充电枪:\n" + sb.toString();

        ToastUtil.show(this, message, R.mipmap.pop_img_startgun, "", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }
        });
    }

    /**
     * Splits the results into started (status 1) and failed (status 0); any other status is
     * counted in neither group.
     */
    private void showStartAllState(ArrayList<ResOneKeyChargeStateBean> rspBaseBean) {
        // 成功
        StringBuffer sbSuccess = new StringBuffer();
        // 失败
        StringBuffer sbFail = new StringBuffer();
        int success = 1;
        int fail = 1;
        for (final ResOneKeyChargeStateBean gunData : rspBaseBean) {
            if (gunData.status == 1) {// 成功
                sbSuccess.append(gunData.msg);
                sbSuccess.append(",");
                if (success % 2 == 0) {
                    sbSuccess.append("\n");
                }
                success++;
            } else if (gunData.status == 0) {// 失败
                sbFail.append(gunData.msg);
                sbFail.append(",");
                if (fail % 2 == 0) {
                    sbFail.append("\n");
                }
                fail++;
            }
        }

        sbSuccess.append("\n");

        // Both counters start at 1, so the counts shown are counter minus 1. Example: three
        // successes and one failure leave success at 4 and fail at 2, shown as 3 and 1.
        String message = "本次一键充电共成功启动" + (success - 1) + "个\n充电枪:\n";
        if (success > 1) {
            message += sbSuccess;
        }

        message += "\n共" + (fail - 1) + "个充电枪启动失败:\n";
        if (fail > 1) {
            message += sbFail.toString();
        }

        ToastUtil.show(this, message, R.mipmap.home_pop_img_startfailure, "", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }
        });
    }

    // 跳转
    public static void launchAc(Activity ac) {
        // Starts the generated subclass that AndroidAnnotations builds for this activity, which
        // binds the annotated views and clicks.
        ac.startActivity(new Intent(ac, MainPileListAc_.class));
    }
}
