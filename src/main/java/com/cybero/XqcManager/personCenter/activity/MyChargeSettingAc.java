/*
 * Lets the user keep a list of timed charge start times, mark one of them, and confirm it. The
 * list is loaded from ChargeSettingSaveUtil on start, sorted once, and shown through
 * ChargeSettingAdapter. It is written back after each add, each delete, on confirm and on pause,
 * so the stored copy follows the screen. When the screen is opened with a gun-state event that
 * carries a qrCode, confirming sends the choice to the server and posts a HAND_STATE_TIMING event
 * for that gun. Otherwise confirming posts a STATE_SELECT_TIME value over EventBus and closes the
 * screen.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.main.bean.ResStartChargeBean;
import com.cybero.XqcManager.main.util.NetToOnTimeChargeErrorToastUtil;
import com.cybero.XqcManager.personCenter.adapter.ChargeSettingAdapter;
import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.cybero.XqcManager.personCenter.util.ChargeSettingSaveUtil;
import com.cybero.XqcManager.personCenter.view.DialogChargeTimeSettting;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.cybero.XqcManager.util.method.UtilOther;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.ac_my_charge_setting)
public class MyChargeSettingAc extends BaseAc {
    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;
    @ViewById(R.id.slv_list)
    protected SwipeMenuListView mListView;
    private ChargeSettingAdapter adapter;
    @ViewById
    protected LinearLayout ll_layout;
    @ViewById
    protected TextView tv_add_time_setting;
    /**
     * Backing list for the adapter; it is changed in place, so refreshList only needs
     * notifyDataSetChanged to redraw it.
     */
    private List<ChargeSettingBean> chargeSettingBeans;
    /**
     * Non-null only when the screen is started through the two-argument launchAc; its qrCode
     * decides whether confirm calls the server.
     */
    private MainPileListAc.EventBusForOneGunStateChange update;

    @AfterViews
    protected void init() {
        // EventBus.register throws for a class with no @Subscribe method, so eventForQrCode keeps
        // this registration valid; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        update = (MainPileListAc.EventBusForOneGunStateChange) getIntent().getSerializableExtra("gun_state_update");
        titlebarView.setFinishVisiable();
        titlebarView.setTvCenter("定时充电设置");
        // INVISIBLE hides ll_layout but keeps its space in the layout.
        if (update == null) {
            ll_layout.setVisibility(View.INVISIBLE);
        }
        chargeSettingBeans = ChargeSettingSaveUtil.getChargeList(this);
        // Null from storage is treated as no saved times, so the list is never null after this
        // point.
        if (chargeSettingBeans == null) {
            chargeSettingBeans = new ArrayList<>();
        }
        // Sorting uses ChargeSettingBean's own ordering and happens only here; times added later
        // go to the end until the screen is reopened.
        Collections.sort(chargeSettingBeans);
        adapter = new ChargeSettingAdapter(this, chargeSettingBeans);
        mListView.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                deleteItem.setWidth(UtilOther.dp2px(MyChargeSettingAc.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // delete
                chargeSettingBeans.remove(position);
                refreshList();//刷新列表
                saveData(chargeSettingBeans);//保存到本地
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are matched by reference: the tapped row toggles and every other row is
                // cleared, so at most one row stays checked. Example: with rows A checked and B
                // unchecked, tapping B leaves A false and B true; tapping B again leaves no row
                // checked.
                ChargeSettingBean bean = (ChargeSettingBean) parent.getAdapter().getItem(position);
                for (ChargeSettingBean chargeSettingBean : chargeSettingBeans) {
                    if (bean == chargeSettingBean) {
                        bean.isChecked = !bean.isChecked;
                    } else {
                        chargeSettingBean.isChecked = false;
                    }
                }
                refreshList();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Check toggles are not saved when tapped, so saving on pause keeps them when the user
        // leaves the screen.
        saveData(chargeSettingBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void saveData(List<ChargeSettingBean> chargeSettingBeans) {
        ChargeSettingSaveUtil.saveChargeList(this, chargeSettingBeans);
    }

    @Click({R.id.tv_cancle, R.id.tv_confirm, R.id.tv_add_time_setting})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                // TIMING_CANCEL tells listeners that the timed setting was dropped; the stored
                // list itself is left as it is.
                EventBus.getDefault().post(STATE_SELECT_TIME.TIMING_CANCEL);//取消定时充电设置
                finish();
                break;
            case R.id.tv_confirm:
                // Confirm needs at least one checked row; isNothingChecked already returns true
                // for an empty list, so the isEmpty test only short-circuits.
                if (chargeSettingBeans.isEmpty() || isNothingChecked(chargeSettingBeans)) {
                    ToastUtil.show(MyChargeSettingAc.this, "请选择定时启动充电时间");
                } else {
                    // Saving before either branch makes the stored checked time match the screen
                    // before the event or request goes out.
                    saveData(chargeSettingBeans);//保存数据至本地
                    // Without a gun event, or with an empty qrCode, only the local choice is
                    // reported through TIMING; otherwise the screen stays open until the server
                    // replies.
                    if (update == null || UtilForAvoidException.isEmpty(update.qrCode)) {
                        EventBus.getDefault().post(STATE_SELECT_TIME.TIMING);
                        finish();
                    } else {
                        netToQrCode(update.qrCode);
                    }
                }
                break;
            case R.id.tv_add_time_setting:
                showTimeSetDialog();
                break;
        }
    }

    /**
     * Returns true when no row is checked, including for an empty list.
     */
    private boolean isNothingChecked(List<ChargeSettingBean> chargeSettingBeans) {
        boolean nothingChecked = true;
        for (ChargeSettingBean chargeSettingBean : chargeSettingBeans) {
            if (chargeSettingBean.isChecked) {
                nothingChecked = false;
            }
        }
        return nothingChecked;
    }

    private void showTimeSetDialog() {
        DialogChargeTimeSettting dialog = new DialogChargeTimeSettting(this);
        dialog.setOnAddTimeListener(new DialogChargeTimeSettting.OnAddTimeListener() {
            @Override
            public void addTime(String time) {
                for (ChargeSettingBean chargeSettingBean : chargeSettingBeans) {
                    // A duplicate time is not added: the existing row is unchecked instead and
                    // nothing is saved here, which is left to onPause or confirm.
                    if (time.equals(chargeSettingBean.time)) {
                        chargeSettingBean.isChecked = false;
                        refreshList();
                        ToastUtil.show(MyChargeSettingAc.this, "定时时间重复");
                        return;
                    }
                }
                // New times start unchecked and are appended at the end of the list.
                chargeSettingBeans.add(new ChargeSettingBean(time, false));
                refreshList();//刷新列表
                saveData(chargeSettingBeans);//保存到本地
            }
        });
        dialog.show();
    }

    public static void launchAc(Activity activity, MainPileListAc.EventBusForOneGunStateChange update) {
        // Starts MyChargeSettingAc_, the subclass that looks up the @ViewById views and calls
        // init; the gun event travels as a Serializable extra under the key that init reads.
        Intent intent = new Intent(activity, MyChargeSettingAc_.class);
        intent.putExtra("gun_state_update", update);
        activity.startActivity(intent);
    }

    /**
     * Without the extra, update stays null, ll_layout is hidden and confirm never calls the
     * server.
     */
    public static void launchAc(Activity activity) {
        Intent intent = new Intent(activity, MyChargeSettingAc_.class);
        activity.startActivity(intent);
    }

    /**
     * 扫描成功后发起充电
     */
    private void netToQrCode(String qrCode) {
        NetToOnTimeChargeErrorToastUtil qrCodeFailDialog = new NetToOnTimeChargeErrorToastUtil(this);
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        // fixedTime is read back through ChargeSettingSaveUtil; the confirm path has just saved
        // the list before calling this.
        map.put("fixedTime", ChargeSettingSaveUtil.getUserChooseTime(this));
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/mgr/charge/qrCode")
                .setIsShowToast(false)
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResStartChargeBean>(new TypeToken<ResBaseBean<ResStartChargeBean>>() {
                }) {
                    @Override
                    public void succeed(ResStartChargeBean bean) {
                        // HAND_STATE_TIMING is posted for this qrCode so other screens can update
                        // that gun.
                        EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(qrCode,
                                MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_TIMING));
                        showDialogForTimingSuccess();
                    }

                    @Override
                    public void onUnSucceed(int code, String msg) {
                        super.onUnSucceed(code, msg);
                        // Server-reported failures and transport failures both open the same
                        // dialog for this qrCode; onFailure has no code, so a fixed value is
                        // passed in its place.
                        qrCodeFailDialog.showDialogForQrcodeUnSucces(qrCode, code, msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        qrCodeFailDialog.showDialogForQrcodeUnSucces(qrCode, -111111111, msg);
                    }
                })
                .startRequest();
    }

    private void showDialogForTimingSuccess() {
        // Only the right button finishes the screen; the left callback does nothing.
        ToastUtil.show(this, "设置定时充电成功!", R.mipmap.home_pop_img_settiming, "", "知道了", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                finish();
            }

            @Override
            public void leftClick() {

            }
        });
    }

    /**
     * Posted over EventBus when no server call is made: TIMING on confirm and TIMING_CANCEL on
     * cancel.
     */
    public enum STATE_SELECT_TIME {
        TIMING_CANCEL,//取消定时设置
        TIMING//定时充电设置
    }

    @Subscribe
    public void eventForQrCode(NetToOnTimeChargeErrorToastUtil.CLICK_FOR_DAILOG click_for_dailog) {

    }
}
