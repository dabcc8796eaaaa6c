/*
 * Shows one charging pile's guns in a grid and keeps them up to date. On start it registers with
 * EventBus, loads the pile named by the "pileId" extra for the stored station, and begins a
 * 3-second poll. A gun-state event either reloads the pile or records a stop request in the static
 * stopChargings list. Both the poll and that event send the pending qrCodes to the gun endpoint
 * and merge the returned gun data into the adapter. They then keep only the records whose gun
 * still reports charging within a minute of the stop.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.adapter.PileDetailGunListAdapter;
import com.cybero.XqcManager.main.bean.ResMainPileChargeBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.ac_charge_pile_detail)
public class MainPileDetailAc extends BaseAc {

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;
    @ViewById
    protected GridView gv_guns;

    private PileDetailGunListAdapter adapter;

    /**
     * Static, so pending stop records are shared by every instance and outlive this screen; each
     * record holds a qrCode and its stop time in milliseconds.
     */
    public static List<MainPileListAc.EventBusForStopCharging> stopChargings = new ArrayList<>();

    @AfterViews
    protected void init() {
        // Registered before any request is sent, so events arrive from the first load on;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("充电桩详情");

        gv_guns.setAdapter(adapter = new PileDetailGunListAdapter(this));
        // The extra must exist and hold an int, as launchAc sets it; otherwise the cast or
        // unboxing throws.
        netToGetPile((int) getIntent().getExtras().get("pileId"));

        timingToCheckGunForEnding();
    }

    /**
     * 执行计时器
     */
    private void timingToCheckGunForEnding() {
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        // With no stored user id or key, no tick is scheduled; a later tick that finds them gone
        // ends the loop the same way.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
            return;
        }

        // Posting on the grid view runs each check on the main thread 3000 ms later.
        gv_guns.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                // Does nothing while no stop is pending, so idle ticks send no request.
                netToQuireGunsDataForStoping(stopChargings);
                // Reposts after each run, so polling continues until the screen is destroyed;
                // unregistering from EventBus does not stop it.
                timingToCheckGunForEnding();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any hand state other than HAND_STATE_STOP triggers a full pile reload instead of a gun
     * query.
     */
    @Subscribe
    public void eventBusForOneGunStateUpdate(MainPileListAc.EventBusForOneGunStateChange event) {
        //网络请求更新该枪状态
        if (event.handState == MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_STOP) {
            //记录下正在停止的枪
            stopChargings.add(new MainPileListAc.EventBusForStopCharging(event.qrCode, System.currentTimeMillis()));
            // Queries at once instead of waiting for the next poll tick.
            netToQuireGunsDataForStoping(stopChargings);
        } else {
            //重新获取桩数据
            netToGetPile((int) getIntent().getExtras().get("pileId"));
        }
    }

    private void netToQuireGunsDataForStoping(List<MainPileListAc.EventBusForStopCharging> codes) {
        // A null or empty list sends no request.
        if (UtilForAvoidException.isEmpty(codes)) {
            return;
        }

        //去除重复
        Set<MainPileListAc.EventBusForStopCharging> set = new HashSet<MainPileListAc.EventBusForStopCharging>(codes);
        // De-duplication relies on EventBusForStopCharging's equals and hashCode; under identity
        // equality every record stays.
        List<MainPileListAc.EventBusForStopCharging> list = new ArrayList<MainPileListAc.EventBusForStopCharging>(set);

        // Both callers pass stopChargings itself, so after this refill the loop below walks the
        // de-duplicated records.
        stopChargings.clear();
        stopChargings.addAll(list);

        //拼接qrCode查询
        StringBuffer codesStr = new StringBuffer();
        // Builds a comma-separated list, e.g. codes A and B give "A,B,", and the trailing comma
        // removed below leaves "A,B".
        for (MainPileListAc.EventBusForStopCharging code : codes) {
            codesStr.append(code.qrCode);
            codesStr.append(",");
        }
        // The list is non-empty here, so there is always a trailing comma to delete.
        codesStr.deleteCharAt(codesStr.length() - 1);

        Map<String, Object> param = new HashMap<>();
        param.put("qrCode", codesStr.toString());
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/mgr/panel/station/gun")
                .setDialogForLoading(null)
                .setParamMap(param)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> result) {
                        //更新桩数据显示
                        updateListData(result);
                        // Entries stay pending only while the gun reports charging within 60000
                        // ms of the stop request, e.g. a stop at t and a poll at t+59 s is kept,
                        // at t+61 s dropped.
                        Long nowTime = System.currentTimeMillis();

                        // The records are rebuilt from scratch: a record is dropped if its gun is
                        // missing from the response, no longer charging, or was stopped more than
                        // a minute ago.
                        List<MainPileListAc.EventBusForStopCharging> tempList = new ArrayList<>();
                        for (ResMainPileChargeItemBean itemBean : result) {
                            for (ResMainPileChargeGunItemBean gunItemBean : itemBean.list) {
                                // A record is added once per matching gun, so repeats are removed
                                // again by the de-duplication on the next query.
                                for (MainPileListAc.EventBusForStopCharging stopCharging : stopChargings) {
                                    //如果qrCode相同，并且时间戳差小于1分钟
                                    if (gunItemBean.qrCode.equals(stopCharging.qrCode)
                                            && (nowTime - stopCharging.stopTime) < 60000
                                            && gunItemBean.gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_CHARGING)) {
                                        //说明这条记录正在停止
                                        tempList.add(stopCharging);
                                    }
                                }
                            }
                        }
                        stopChargings.clear();
                        stopChargings.addAll(tempList);

                    }

                })
                .startRequest();
    }

    private void updateListData(ArrayList<ResMainPileChargeItemBean> result) {
        // An empty response leaves every gun as it is.
        if (UtilForAvoidException.isEmpty(result)) return;
        // Guns are matched by non-empty qrCode and updated in place; adapter items with no match
        // keep their old values.
        for (ResMainPileChargeGunItemBean adapterGun : adapter.getData()) {
            // Only the first pile in the response is compared.
            for (ResMainPileChargeGunItemBean gun : result.get(0).list) {
                if (!UtilForAvoidException.isEmpty(adapterGun.qrCode) &&
                        !UtilForAvoidException.isEmpty(gun.qrCode)
                        && adapterGun.qrCode.equals(gun.qrCode)) {
                    adapterGun.qrCode = gun.qrCode;                                                             //枪二维码
                    adapterGun.gunName = gun.gunName;                                                           //枪名称（终端）
                    adapterGun.gunStatus = gun.gunStatus;                                                       //枪状态
                    adapterGun.soc = gun.soc;                                                                   //正在充电的电量
                    adapterGun.power = gun.power;
                    adapterGun.totalTime = gun.totalTime;                                                       //总时间
                    adapterGun.timing = gun.timing;                                                             //计时
                    adapterGun.ortMode = gun.ortMode;
                    adapterGun.billPayNo = gun.billPayNo;                                                       //订单号
                }
            }
        }
        // A single refresh after all merges.
        adapter.notifyDataSetChanged();
    }

    @Click
    protected void iv_left() {
        finish();
    }

    public static void launchAc(Activity activity, int pileId) {
        Intent intent = new Intent(activity, MainPileDetailAc_.class);
        // netToGetPile reads this extra back with an int cast, so it must stay an int.
        intent.putExtra("pileId", pileId);
        activity.startActivity(intent);
    }

    private void netToGetPile(final int pileId) {
        //获取当前站点id
        int currentStationId = UserMsgSF.getInstance().getCurrentStationId();
        String currentStationName = UserMsgSF.getInstance().getCurrentStationName();
        // A negative id or an empty name falls back to station 0; e.g. an id of -1 sends stationId
        // 0.
        if (currentStationId < 0 || UtilForAvoidException.isEmpty(currentStationName)) {
            currentStationId = 0;
        } else {
            // Otherwise the same values just read are written back.
            UserMsgSF.getInstance().saveCurrentStationId(currentStationId);
            UserMsgSF.getInstance().saveCurrentStationName(currentStationName);
        }

        Map<String, Object> param = new HashMap<>();
        param.put("stationId", currentStationId);
        param.put("pileId", pileId);

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/mgr/panel/station")
                .setParamMap(param)
                .setHttpReqCallBack(new HttpReqCallBack<ResMainPileChargeBean>(new TypeToken<ResBaseBean<ResMainPileChargeBean>>() {
                }) {
                    @Override
                    public void succeed(ResMainPileChargeBean result) {
                        ArrayList<ResMainPileChargeItemBean> chargePileList = result.list;
                        // An empty pile list leaves the grid and the title unchanged.
                        if (UtilForAvoidException.isEmpty(chargePileList)) {
                            return;
                        }
                        //按枪数量设置列数
                        if (chargePileList.get(0).list.size() == 1) {
                            // One gun gives one column; any other count, zero included, gives two.
                            gv_guns.setNumColumns(1);
                        } else {
                            gv_guns.setNumColumns(2);
                        }
                        // The title becomes the first pile's name, replacing the fixed title set
                        // in init.
                        tv_center.setText(result.list.get(0).pileName);

                        ArrayList<ResMainPileChargeGunItemBean> list = result.list.get(0).list;
                        // Replaces the adapter data with the first pile's guns; later polls merge
                        // into these same items.
                        adapter.updateData(list);
                    }

                })
                .startRequest();
    }

}
