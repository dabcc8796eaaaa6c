/*
 * Drives one charging-gun row of the pile list. setGunViewVisiableByState picks the row background
 * and what is visible from the gun status code and the user's role, and updateItemValues fills in
 * texts, button images and click handlers for the same status. The start button runs a
 * scan-to-start flow: netToQrCode shows a DialogForLoadingCharging and posts the QR code, then
 * netToCheckIsStartChargeSuccess polls the gun on a main-looper Handler until its status leaves
 * "06", then closes the dialog and reports success or failure. The fields currentqrCode,
 * currentbillPayNo, currentStartGun and the handler/runnable pair belong to that one flow and are
 * cleared by cancelCharge, by the countdown callback or by the end of polling. Stopping, checking
 * the plug for timed charging and cancelling a timer are single requests whose results post
 * EventBusForOneGunStateChange events so the list can refresh that gun.
 */
package com.cybero.XqcManager.main.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.base.ResBaseNoDataBean;
import com.cybero.XqcManager.main.activity.ChargingAc;
import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.main.bean.ResCancelTimingBean;
import com.cybero.XqcManager.main.bean.ResCheckGunIsLink;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.main.bean.ResStartChargeBean;
import com.cybero.XqcManager.main.bean.ResStopChargeBean;
import com.cybero.XqcManager.main.view.DialogForLoadingCharging;
import com.cybero.XqcManager.main.view.DialogForStopChargeSuccess;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc;
import com.cybero.XqcManager.personCenter.activity.MyOrderDetailAc;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 充电桩枪容器item视图管理:根据用户权限，充电桩枪状态，进行view视图管理
 * item视图所有点击事件
 */

public class MainGunItemUtil {
    /**
     * Static, so it is shared by every instance, and each constructor call writes the same eight
     * entries again. updateItemValues reads it to show the status text, and a status code with no
     * entry gives null.
     */
    private static final Map<String, String> gunStateNames = new HashMap<>();
    /**
     * Status codes are compared with bean.gunStatus using equals in both binding methods. A code
     * outside these eight matches no branch of setGunViewVisiableByState, so the row keeps
     * whatever background and visibility it had before.
     */
    public static final String ID_GUN_STATE_FREE = "01";
    public static final String ID_GUN_STATE_TIMING = "02";
    public static final String ID_GUN_STATE_CHARGING = "03";
    public static final String ID_GUN_STATE_OFF_LINE = "04";
    public static final String ID_GUN_STATE_BREAK = "05";
    public static final String ID_GUN_STATE_START_ING = "06";
    public static final String ID_GUN_STATE_CHARGING_OTHER = "07";
    public static final String ID_GUN_STATE_CHARG_FINISH = "08";
    /**
     * Role codes are compared with UserMsgSF's consauth in setItemView. Only USER_TYPE_COMMON is
     * tested there, so every other value, including the two manager codes, gets the visibility
     * each state asks for.
     */
    public static final String USER_TYPE_COMMON = "01";
    public static final String USER_TYPE_CHARGE_MANAGE = "02";
    public static final String USER_TYPE_GROUP_MANAGE = "03";
    /**
     * QR code of the gun in the current start flow. The start button's click sets it before
     * netToQrCode reads it. It is reused by the -40044 branch, by retries and by the countdown
     * cancel, and resetChargeData clears it.
     */
    private String currentqrCode;
    /**
     * Bill number taken from the start response. It is only read when the loading dialog's
     * countdown ends, to cancel the start on the server.
     */
    private String currentbillPayNo;
    /**
     * Created lazily by timingForCheckStartChargeSuccess and set back to null when polling ends or
     * the countdown fires. The runnable keeps the QR code it was built with and is only rebuilt
     * while null, so it must be null before a flow starts for another gun.
     */
    private Handler timingHandler;
    private Runnable timingRunnable;
    /**
     * Built once in loadingForStartCharge and reused across starts. cancelCharge only hides it; it
     * is dismissed and set to null only when a poll sees a status other than "06".
     */
    private DialogForLoadingCharging dialogForLoadingCharging;
    /**
     * Start response kept until polling ends, so the success dialog can show its pile and gun
     * names.
     */
    private ResStartChargeBean currentStartGun;
    /**
     * Every launch and dialog casts or uses this, so it must be an Activity. It also supplies the
     * main Looper for the polling Handler.
     */
    private Context mContext;

    /**
     * Needs an Activity context, because the click handlers cast it to Activity to launch screens.
     */
    public MainGunItemUtil(Context context) {
        mContext = context;
        gunStateNames.put(ID_GUN_STATE_FREE, "空闲");
        gunStateNames.put(ID_GUN_STATE_TIMING, "定时");
        gunStateNames.put(ID_GUN_STATE_CHARGING, "充电");
        gunStateNames.put(ID_GUN_STATE_OFF_LINE, "离线");
        gunStateNames.put(ID_GUN_STATE_BREAK, "故障");
        gunStateNames.put(ID_GUN_STATE_START_ING, "启动中");
        gunStateNames.put(ID_GUN_STATE_CHARGING_OTHER, "他人充电");
        gunStateNames.put(ID_GUN_STATE_CHARG_FINISH, "充电中");
    }

    /**
     * With this constructor private, the only way to get an instance is with a context.
     */
    private MainGunItemUtil() {
    }

    /**
     * 根据枪的状态，判断item视图的控件显示隐藏和item背景变化
     *
     * @param bean                   枪的bean
     * @param itemView               item 容器视图，用来设置背景
     * @param gunNameView            枪名称控件
     * @param gunQrcodeView          枪编号控件
     * @param chargerStatusView      充电桩状态控件
     * @param leftBtnTimingOrDetails 左下角功能按钮
     * @param rightBtnStartOrStop    右下角功能按钮
     */
    public void setGunViewVisiableByState(ResMainPileChargeGunItemBean bean,
                                          LinearLayout itemView, TextView gunNameView, TextView gunQrcodeView, TextView chargerStatusView,
                                          ImageView leftBtnTimingOrDetails, ImageView rightBtnStartOrStop) {
        // gunStatus is dereferenced with equals, so it must not be null. Each branch below passes
        // the per-state visibility, and setItemView may override the two buttons according to the
        // user's role.
        String gunState = bean.gunStatus;//枪状态
        if (gunState.equals(ID_GUN_STATE_FREE)) {
            //空闲
            setItemView(gunState, itemView, R.mipmap.home_list_bc_idle,//背景设置为非定时
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.VISIBLE,//左按钮显示
                    rightBtnStartOrStop, View.VISIBLE//右按钮显示
            );
        } else if (gunState.equals(ID_GUN_STATE_START_ING)) {
            //启动中
            setItemView(gunState, itemView, R.mipmap.home_list_bc_idle,//背景设置
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.INVISIBLE,//左按钮隐藏
                    rightBtnStartOrStop, View.VISIBLE//右按钮显示
            );
        } else if (gunState.equals(ID_GUN_STATE_TIMING)) {
            //定时
            setItemView(gunState, itemView, R.mipmap.home_list_bc_timing,//设置背景
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.VISIBLE,//枪状态，显示
                    leftBtnTimingOrDetails, View.INVISIBLE,//左按钮隐藏
                    rightBtnStartOrStop, View.VISIBLE//取消定时显示
            );
        } else if (gunState.equals(ID_GUN_STATE_CHARGING)) {
            //充电中
            int bgResId = R.mipmap.home_list_bc_charge;
            // MainPileListAc.stopChargings holds stop events still pending. If this gun's qrCode
            // is among them, the charging row gets the chargingend background instead of the
            // normal charge one. updateItemValues runs the same scan to show the waiting-to-close
            // button.
            for (MainPileListAc.EventBusForStopCharging item : MainPileListAc.stopChargings) {
                if (item.qrCode.equals(bean.qrCode)) {
                    bgResId = R.mipmap.chargingend;
                    break;
                }
            }
            // All five views are requested visible while charging. For a common user setItemView
            // still forces the right (stop) button invisible.
            setItemView(gunState, itemView, bgResId,//背景设置
                    gunNameView, View.VISIBLE,//枪名称，显示
                    gunQrcodeView, View.VISIBLE,//枪编号，显示
                    chargerStatusView, View.VISIBLE,//枪状态，显示
                    leftBtnTimingOrDetails, View.VISIBLE,//左按钮显示
                    rightBtnStartOrStop, View.VISIBLE//右按钮显示
            );
        } else if (gunState.equals(ID_GUN_STATE_CHARGING_OTHER)) {
            //他人充电
            setItemView(gunState, itemView, R.mipmap.home_list_bc_charge,//背景设置
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.INVISIBLE,//左按钮隐藏
                    rightBtnStartOrStop, View.INVISIBLE//右按钮隐藏
            );
        } else if (gunState.equals(ID_GUN_STATE_OFF_LINE)) {
            //离线
            setItemView(gunState, itemView, R.mipmap.home_list_bc_outline,//背景设置
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.INVISIBLE,//左按钮隐藏
                    rightBtnStartOrStop, View.INVISIBLE//右按钮隐藏
            );
        } else if (gunState.equals(ID_GUN_STATE_BREAK)) {
            //故障
            setItemView(gunState, itemView, R.mipmap.home_list_bc_fault,//背景设置
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.INVISIBLE,//左按钮隐藏
                    rightBtnStartOrStop, View.INVISIBLE//右按钮隐藏
            );
        } else if (gunState.equals(ID_GUN_STATE_CHARG_FINISH)) {
            //充电完成
            setItemView(gunState, itemView, R.mipmap.home_list_bc_idle,//背景设置
                    gunNameView, View.INVISIBLE,//枪名称，隐藏
                    gunQrcodeView, View.INVISIBLE,//枪编号，隐藏
                    chargerStatusView, View.INVISIBLE,//枪状态，隐藏
                    leftBtnTimingOrDetails, View.VISIBLE,//左按钮显示
                    rightBtnStartOrStop, View.VISIBLE//右按钮显示
            );
        }
    }

    /**
     * 根据角色权限控制显示隐藏
     */
    private void setItemView(String gunState, LinearLayout itemView, int itemBg,
                             TextView gunNameView, int gunNameView_showIsItemView,
                             TextView gunQrcodeView, int gunQrcodeView_showIsItemView,
                             TextView chargerStatusView, int chargerStatusView_showIsItemView,
                             ImageView leftBtnTimingOrDetails, int leftBtnTimingOrDetails_showIsItemView,
                             ImageView rightBtnStartOrStop, int rightBtnStartOrStop_showIsItemView
    ) {
        //设置item背景
        itemView.setBackgroundResource(itemBg);
        //设置各控件显示隐藏
        gunNameView.setVisibility(gunNameView_showIsItemView);
        // The three text views follow the state arguments directly and are not affected by the
        // role.
        gunQrcodeView.setVisibility(gunQrcodeView_showIsItemView);
        chargerStatusView.setVisibility(chargerStatusView_showIsItemView);
        // getConsauth is dereferenced with equals, so it must return a non-null value.
        String auth = UserMsgSF.getInstance().getConsauth();//权限
        // Example: a common user on a free gun ("01") gets both buttons invisible even though the
        // state asked for them visible. On a charging gun ("03") only the left details button
        // shows.
        if (auth.equals(MainGunItemUtil.USER_TYPE_COMMON)) {
            if (gunState.equals(ID_GUN_STATE_CHARGING)) {
                //普通用户充电中只有左按钮显示
                leftBtnTimingOrDetails.setVisibility(View.VISIBLE);
            } else {
                //普通用户其他状态左按钮隐藏
                leftBtnTimingOrDetails.setVisibility(View.INVISIBLE);
            }
            rightBtnStartOrStop.setVisibility(View.INVISIBLE);
        } else {
            // Managers and any other role get exactly the visibility the state chose.
            leftBtnTimingOrDetails.setVisibility(leftBtnTimingOrDetails_showIsItemView);
            rightBtnStartOrStop.setVisibility(rightBtnStartOrStop_showIsItemView);
        }
    }

    /**
     * Listeners are replaced on every call, and the branches that should not react install empty
     * ones. This matters because a reused row view would otherwise keep the click handler from its
     * previous status. clearAnimation at the top stops a spin left over from the waiting-stop or
     * starting state before the new image is set.
     */
    public void updateItemValues(final ResMainPileChargeGunItemBean bean,
                                 TextView gunNameView, TextView chargerStatusView,
                                 TextView totalPowerView, TextView chargSOCView, TextView chargeTimeView,
                                 ImageView leftBtnTimingOrDetails, ImageView rightBtnStartOrStop
    ) {
        //枪名称
        gunNameView.setText(bean.gunName);
        //枪状态
        chargerStatusView.setText(gunStateNames.get(bean.gunStatus));
        //清除右下角按钮动画
        rightBtnStartOrStop.clearAnimation();
        // Free gun: the three values show "--". The left button depends on the station's timing
        // support, and the right button starts charging.
        if (bean.gunStatus.equals(ID_GUN_STATE_FREE)) {
            //空闲：已充，SOC，充电时间：显示--；
            totalPowerView.setText("--");//设置数据为-
            chargSOCView.setText("--");//设置数据为-
            chargeTimeView.setText("--");//设置数据为-
            //是否支持定时充电
            if (UserMsgSF.getInstance().getCurrentStationIsSupportTiming() == 0) {
                // Stations with timing support 0 get the disabled timing image, and the empty
                // listener replaces any earlier timing handler.
                leftBtnTimingOrDetails.setImageResource(R.mipmap.untiming_btn);
                leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                // The timing button first asks the server whether the gun is plugged in before the
                // timing screen is opened.
                leftBtnTimingOrDetails.setImageResource(R.mipmap.home_list_btn_timing);
                leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检测是否连接充电枪，再执行充电桩各项状态
                        netToCheckGunIsLink(bean);
                    }
                });
            }
            // currentqrCode is set inside the click rather than at bind time because netToQrCode
            // reads the field, not a parameter. The start flow therefore always uses the row that
            // was clicked last.
            rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_start);
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //扫码启动充电
                    currentqrCode = bean.qrCode;
                    netToQrCode();
                }
            });

        } else if (bean.gunStatus.equals(ID_GUN_STATE_TIMING)) {
            //定时：充电时间显示定时时间
            chargeTimeView.setText(bean.timing);
            // Timed gun: only the charge-time text is replaced (with the timer value). The power
            // and SOC texts keep what the row showed before, and the left button does nothing.
            rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_canceltiming);
            leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消定时提示框
                    showDialogToCancelTiming(bean);
                }
            });
        } else if (bean.gunStatus.equals(ID_GUN_STATE_CHARGING)) {
            //充电中：已充，SOC，充电时间：赋数值
            totalPowerView.setText(bean.power + "kWh");
            chargSOCView.setText(bean.soc + "%");
            // Time is shown as hours plus minutes computed by TimeParseUtil from the same
            // totalTime value, for example "1h20m".
            chargeTimeView.setText(TimeParseUtil.totleTimeToH(bean.totalTime) + "h" + TimeParseUtil.totleTimeToM(bean.totalTime) + "m");
            leftBtnTimingOrDetails.setImageResource(R.mipmap.home_list_btn_detailes);
            //是否正在停止充电
            boolean isStopingBool = false;
            // A gun with a stop still pending shows the waiting image and a spin, and its stop
            // click is disabled below.
            for (MainPileListAc.EventBusForStopCharging item : MainPileListAc.stopChargings) {
                if (item.qrCode.equals(bean.qrCode)) {
                    isStopingBool = true;
                    break;
                }
            }
            if (isStopingBool) {
                rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_waitclose);
                // Spin loaded from R.anim.rotate; the clearAnimation call at the start of the next
                // bind stops it.
                Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                rightBtnStartOrStop.startAnimation(rotate);
            } else {
                rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_stop);
            }
            leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChargingAc.launchAc((Activity) mContext, bean);
                }
            });
            // Copied to a final local so the anonymous listener can capture it. The value is fixed
            // at bind time, so stop clicks stay ignored until the row is bound again after the
            // stop event clears.
            final boolean isStopingTemp = isStopingBool;
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStopingTemp)
                        showDialogToStop(bean);
                }
            });
        } else if (bean.gunStatus.equals(ID_GUN_STATE_CHARGING_OTHER)) {
            //他人充电（已充，SOC，充电时间：赋数值）
            totalPowerView.setText(bean.power + "kWh");
            chargSOCView.setText(bean.soc + "%");
            chargeTimeView.setText(TimeParseUtil.totleTimeToH(bean.totalTime) + "h" + TimeParseUtil.totleTimeToM(bean.totalTime) + "m");
            leftBtnTimingOrDetails.setImageResource(R.mipmap.home_list_btn_detailes);
            rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_stop);
            leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Someone else's session: the values are shown but both buttons are made inert.
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (bean.gunStatus.equals(ID_GUN_STATE_START_ING)) {
            //启动中：已充，SOC，充电时间：显示--；
            totalPowerView.setText("--");
            chargSOCView.setText("--");
            chargeTimeView.setText("--");
            //是否支持定时充电
            if (UserMsgSF.getInstance().getCurrentStationIsSupportTiming() == 0) {
                leftBtnTimingOrDetails.setImageResource(R.mipmap.untiming_btn);
            } else {
                leftBtnTimingOrDetails.setImageResource(R.mipmap.home_list_btn_timing);
            }
            leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Starting gun: the spinning start1 image marks progress, and both buttons are inert
            // until the status changes.
            rightBtnStartOrStop.setImageResource(R.mipmap.start1);
            //设置启动动画
            Animation startAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
            rightBtnStartOrStop.startAnimation(startAnimation);
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (bean.gunStatus.equals(ID_GUN_STATE_CHARG_FINISH)) {
            //充电完成-设置文字样式
            totalPowerView.setText("--");//设置数据为-
            chargSOCView.setText("--");//设置数据为-
            chargeTimeView.setText("--");//设置数据为-
            // Finished gun: the values are reset to "--". Details opens the charging screen, and
            // the stop button still offers the stop dialog for this gun's bill.
            leftBtnTimingOrDetails.setImageResource(R.mipmap.home_list_btn_detailes);
            rightBtnStartOrStop.setImageResource(R.mipmap.home_list_btn_stop);
            leftBtnTimingOrDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChargingAc.launchAc((Activity) mContext, bean);
                }
            });
            rightBtnStartOrStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogToStop(bean);
                }
            });
        }

        //根据桩的ortMode控制SOC控件显示隐藏
        if (chargSOCView.getVisibility() == View.VISIBLE) {
            if (bean.ortMode == 1) {
                chargSOCView.setVisibility(View.INVISIBLE);
            } else if (bean.ortMode == 2) {
                chargSOCView.setVisibility(View.VISIBLE);
            }
        } else {
            chargSOCView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 定时充电-检测是否连接充电枪
     *
     * @param bean
     */
    private void netToCheckGunIsLink(final ResMainPileChargeGunItemBean bean) {
        // GET check of the plug state for this gun's qrCode. gunStatus 1 opens MyChargeSettingAc
        // with a state-change event carrying code 1, and anything else shows the not-plugged
        // prompt. The null check avoids unboxing a missing Integer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", bean.qrCode);//当前充电桩枪二维码
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_GET).setUrl(
                "/api/mgr/charge/_check").setParamMap(map).
                setHttpReqCallBack(new HttpReqCallBack<ResCheckGunIsLink>(
                        new TypeToken<ResBaseBean<ResCheckGunIsLink>>() {
                        }) {
                    @Override
                    public void succeed(ResCheckGunIsLink linkResult) {
                        if (linkResult.gunStatus != null && linkResult.gunStatus == 1) {
                            MyChargeSettingAc.launchAc((Activity) mContext,
                                    new MainPileListAc.EventBusForOneGunStateChange(bean.qrCode, 1));
                        } else {
                            showDialogForGunUnLink(bean);
                        }
                    }
                }).startRequest();
    }

    /**
     * 充电枪未连接时，提示框
     */
    private void showDialogForGunUnLink(final ResMainPileChargeGunItemBean bean) {
        // The "已插枪" (right) button runs the plug check again, so the prompt can repeat until the
        // gun reports linked or the user cancels.
        ToastUtil.show(mContext,
                "充电枪未连接，请先连接车辆再\n设置定时充电",
                R.mipmap.home_pop_img_pluggun, "取消", "已插枪",
                new DialogUtil.DialogUtilCallBack() {

                    @Override
                    public void rightClick() {
                        netToCheckGunIsLink(bean);
                    }

                    @Override
                    public void leftClick() {

                    }

                });
    }

    /**
     * 扫码枪，根据状态，开始充电
     */
    public void netToQrCode() {
        // The charging dialog is shown before the request, so the error callbacks below can call
        // it without a null check. The request disables toasts and the default loading dialog
        // because this dialog reports progress and errors itself.
        loadingForStartCharge();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", currentqrCode);//当前充电桩枪二维码
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_POST_JSON).setUrl(
                "/api/mgr/charge/qrCode").setParamMap(map).setIsShowToast(false).setDialogForLoading(
                null).setHttpReqCallBack(new HttpReqCallBack<ResStartChargeBean>(
                new TypeToken<ResBaseBean<ResStartChargeBean>>() {
                }) {
            @Override
            public void succeed(ResStartChargeBean bean) {
                //轮询充电桩状态，直到不再是启动中
                currentStartGun = bean;
                // The bill number is kept only for cancelling the start if the dialog's countdown
                // runs out. The first status check runs immediately, and the Handler schedules the
                // later ones.
                currentbillPayNo = bean.billPayNo;
                netToCheckIsStartChargeSuccess(currentqrCode);
            }

            @Override
            public void onUnSucceed(ResBaseNoDataBean bean) {
                // The base handling runs first, then parseUnSuccess turns the error code into a
                // dialog stage.
                super.onUnSucceed(bean);
                parseUnSuccess(bean);//点扫码启动解析错误码状态
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // Network failure: the error text is shown in stage 3 with code 0, and both
                // buttons close the flow.
                dialogForLoadingCharging.setStage(3, 0, error,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
            }
        }).startRequest();
    }

    /**
     * 交易错误代码解析
     *
     * @param bean
     */
    private void parseUnSuccess(ResBaseNoDataBean bean) {
        // Each error code is mapped to setStage(3, n, errorMsg, left, right). Codes -10003,
        // -10002, -10001 and -999 close the dialog at once without showing anything. The -9000x
        // pairs give a right button that retries with the same currentqrCode, which is still set
        // because cancelCharge has not run. Every other case closes on both buttons.
        switch (bean.errorCode) {
            case -10003://token为空
            case -10002://认证错误
            case -10001://签名错误
            case -999://其他异常
                cancelCharge();
                break;
            case -40044://充电枪有定时
                // The bean carries only the QR code, which is all netToCancelTimeing reads. It is
                // filled now because cancelCharge, which runs right after the cancel request,
                // nulls currentqrCode.
                final ResMainPileChargeGunItemBean tempBean = new ResMainPileChargeGunItemBean();
                tempBean.qrCode = currentqrCode;
                dialogForLoadingCharging.setStage(3, 12, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The timing cancel is sent and the dialog closes right away,
                                // without waiting for the response. A successful cancel later
                                // posts a HAND_STATE_TIMING_CANCEL event from netToCancelTimeing.
                                netToCancelTimeing(tempBean);
                                cancelCharge();
                            }
                        });
                break;
            case -40043:
                dialogForLoadingCharging.setStage(3, 15, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            case -40042://输出过流
                dialogForLoadingCharging.setStage(3, 9, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            // -90004 shares the stage and code of -40041.
            case -90004:
            case -40041://输出过压
                dialogForLoadingCharging.setStage(3, 8, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            case -40040://电池过温
                dialogForLoadingCharging.setStage(3, 14, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            case -40039://充电过程中停止充电，原因：绝缘故障
            case -40020://无推荐充电桩
            case -40019://云平台拒绝充电
                dialogForLoadingCharging.setStage(3, 4, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            case -40015:
                dialogForLoadingCharging.setStage(3, 13, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
            case -90005:
            case -90003:
                dialogForLoadingCharging.setStage(3, 3, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // netToQrCode already reopens the dialog at stage 0 through
                                // loadingForStartCharge; the setStage(0) after it sets the same
                                // stage again.
                                netToQrCode();
                                dialogForLoadingCharging.setStage(0);
                            }
                        });
                break;
            case -90002:
            case -90001:
                dialogForLoadingCharging.setStage(3, 5, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netToQrCode();
                                dialogForLoadingCharging.setStage(0);
                            }
                        });
                break;
            default:
                dialogForLoadingCharging.setStage(3, 0, bean.errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelCharge();
                            }
                        });
                break;
        }
    }

    /**
     * 取消充电，关闭开始充电loading加载框
     */
    private void cancelCharge() {
        // Only hides the dialog and clears the QR code and bill number. The dialog instance is
        // kept, so the next start calls show() on it again. If the dialog is already null, nothing
        // is reset.
        if (dialogForLoadingCharging != null) {
            dialogForLoadingCharging.setVisibility(View.GONE);
            resetChargeData();
        }
    }

    /**
     * 重置充电相关数据
     */
    private void resetChargeData() {
        // currentStartGun is not cleared here; the next start response overwrites it.
        currentqrCode = null;
        currentbillPayNo = null;
    }

    /**
     * 展示扫码充电启动充电整个流程窗口，并控制状态
     */
    private void loadingForStartCharge() {
        // The countdown callback is bound when the dialog is first built. When it fires, it
        // removes the pending poll, asks the server to cancel the start with the current QR code
        // and bill number, drops the handler pair, and shows stage 3 with code 10, where both
        // buttons just hide the dialog.
        if (dialogForLoadingCharging == null) {
            dialogForLoadingCharging = new DialogForLoadingCharging(
                    mContext,
                    new DialogForLoadingCharging.CountDownCallBack() {
                        @Override
                        public void countDownFinish() {
                            //请求取消启动充电并停止轮询
                            timingHandler.removeCallbacks(timingRunnable);
                            netToCancelStartCharge(currentqrCode, currentbillPayNo);
                            timingHandler = null;
                            timingRunnable = null;
                            dialogForLoadingCharging.setStage(3, 10, "",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogForLoadingCharging.setVisibility(View.GONE);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogForLoadingCharging.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    });
        }
        // Every start, including a retry, shows the dialog again and resets it to stage 0.
        dialogForLoadingCharging.show();
        dialogForLoadingCharging.setStage(0);
    }

    /**
     * 定时请求检查启动充电是否成功
     *
     * @param qrcode
     */
    private void timingForCheckStartChargeSuccess(String qrcode) {
        // The Handler runs on the context's main Looper, so the poll request and the dialog
        // updates stay on the UI thread.
        if (timingHandler == null)
            timingHandler = new Handler(mContext.getMainLooper());
        if (timingRunnable == null) {
            timingRunnable = getTimingRunnable(qrcode);
        }
        // One post per call, 2000 ms later. The runnable does not repost itself: the next post
        // comes only from a successful response that still reads "06". A failed check request
        // therefore ends polling.
        timingHandler.postDelayed(timingRunnable, 2000);
    }

    /**
     * 获取定时任务的Runnable
     *
     * @return
     */
    private Runnable getTimingRunnable(final String qrcode) {
        // The QR code is captured in the closure, which is why the runnable is rebuilt only after
        // it has been nulled.
        return new Runnable() {
            @Override
            public void run() {
                netToCheckIsStartChargeSuccess(qrcode);
            }
        };
    }

    /**
     * 检测电桩启动中是否成功
     *
     * @param qrCode 枪二维码
     */
    private void netToCheckIsStartChargeSuccess(final String qrCode) {
        // GET the gun's state and read the first gun of the first pile in the response list as the
        // status of the gun being started.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", qrCode);
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_GET).setUrl(
                "/api/mgr/panel/station/gun").setDialogForLoading(null)
                .setParamMap(map).setHttpReqCallBack(
                new HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(
                        new TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>() {
                        }) {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> bean) {
                        String status = bean.get(0).list.get(0).gunStatus;
                        if (status.equals(ID_GUN_STATE_START_ING)) {
                            //仍在启动中，继续轮询
                            dialogForLoadingCharging.setStage(2, 60);
                            timingForCheckStartChargeSuccess(qrCode);
                        } else {
                            //不是启动中
                            final ResMainPileChargeGunItemBean gunBean = bean.get(0).list.get(0);
                            // HAND_STATE_START is posted for any status other than starting,
                            // success or not, so the list refreshes this gun either way.
                            EventBus.getDefault().post(
                                    new MainPileListAc.EventBusForOneGunStateChange(qrCode,
                                            MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_START));
                            // The dialog and the handler pair are nulled together, so the next
                            // start builds a fresh dialog and a runnable for its own QR code.
                            if (dialogForLoadingCharging != null) {
                                dialogForLoadingCharging.dismiss();
                                dialogForLoadingCharging = null;
                                timingHandler = null;
                                timingRunnable = null;
                            }
                            // Only "03" counts as success and opens the success dialog, with the
                            // names from currentStartGun and the gun from the poll. Any other
                            // status, such as free or fault, shows the failure toast.
                            if (status.equals(ID_GUN_STATE_CHARGING)) {
                                showDialogStartSuccess(currentStartGun, gunBean);
                            } else {
                                ToastUtil.show(mContext, "启动失败，请稍后重试", R.mipmap.tip_failure, "", "确定", null);
                            }
                        }
                    }
                }).startRequest();
    }

    /**
     * 取消启动充电
     *
     * @param qrCode    枪二维码
     * @param billPayNo 启动充电成功是获取到的交易订单号
     */
    private void netToCancelStartCharge(final String qrCode, String billPayNo) {
        // PUT cancel with the QR code and the bill number from the start response. The empty
        // succeed means the result is not shown; the caller has already switched the dialog to its
        // timeout stage.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", qrCode);
        map.put("billPayNo", billPayNo);
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_PUT).setUrl(
                "/api/mgr/charge/_cancel").setParamMap(
                map).setHttpReqCallBack(new HttpReqCallBack<Object>(
                new TypeToken<ResBaseBean<Object>>() {
                }) {
            @Override
            public void succeed(Object bean) {

            }
        }).startRequest();
    }

    /**
     * 启动充电成功弹框
     */
    public void showDialogStartSuccess(ResStartChargeBean bean, final ResMainPileChargeGunItemBean gunItemBean) {
        // Example: pileName "A" and gunName "1" give "A1枪启动充电成功!". "详情" opens the charging screen
        // for the polled gun. "关闭" calls cancelCharge, which only acts if the loading dialog still
        // exists.
        String message = bean.pileName + bean.gunName + "枪启动充电成功!";//提示内容
        ToastUtil.show(mContext, message, R.mipmap.pop_img_startgun, "关闭", "详情",
                new DialogUtil.DialogUtilCallBack() {

                    @Override
                    public void rightClick() {
                        ChargingAc.launchAc((Activity) mContext, gunItemBean);
                    }

                    @Override
                    public void leftClick() {
                        cancelCharge();
                    }

                });
    }

    /**
     * 停止充电框
     *
     * @param bean
     */
    private void showDialogToStop(final ResMainPileChargeGunItemBean bean) {
        // Confirmation before stopping; only the right ("确定") button sends the stop request.
        ToastUtil.show(mContext, "是否确认停止充电", R.mipmap.prompt_img_charging_stop, "取消", "确定",
                new DialogUtil.DialogUtilCallBack() {
                    @Override
                    public void rightClick() {
                        //点击确定
                        netToStopCharge(bean);
                    }

                    @Override
                    public void leftClick() {

                    }
                });
    }

    /**
     * 停止充电结束弹框
     */
    private void showDialogForStopCharge(final ResStopChargeBean rspBaseBean) {
        // A new dialog is built for each stop result and filled from the response. Both buttons
        // dismiss it, and details then opens the order by the response's bill number.
        final DialogForStopChargeSuccess dialogForStopCharge = new DialogForStopChargeSuccess(
                mContext);
        dialogForStopCharge.setValues(rspBaseBean);
        dialogForStopCharge
                .setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogForStopCharge.dismiss();
                    }
                });
        dialogForStopCharge.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForStopCharge.dismiss();
                // The order opened is the one named in the stop response, not the bill number of
                // the row bean.
                MyOrderDetailAc.launchAc((Activity) mContext,rspBaseBean.billPayNo);
            }
        });
        dialogForStopCharge.show();
    }

    /**
     * 停止充电请求
     *
     * @param bean
     */
    private void netToStopCharge(final ResMainPileChargeGunItemBean bean) {
        // PUT stop with the row bean's qrCode and billPayNo. On success the event is posted first
        // and then the result dialog opens.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", bean.qrCode);//充电桩枪二维码
        map.put("billPayNo", bean.billPayNo);//交易号
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_PUT).setUrl(
                "/api/mgr/charge/_stop").setParamMap(map).setHttpReqCallBack(
                new HttpReqCallBack<ResStopChargeBean>(
                        new TypeToken<ResBaseBean<ResStopChargeBean>>() {
                        }) {
                    @Override
                    public void succeed(final ResStopChargeBean stopResult) {
                        // HAND_STATE_STOP marks a stop for this gun. The stop request takes the bill
                        // number from the row bean, not from the start flow.
                        EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(bean.qrCode,
                                MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_STOP));
                        showDialogForStopCharge(stopResult);
                    }

                }).startRequest();
    }

    /**
     * 取消定时提示框
     *
     * @param bean
     */
    private void showDialogToCancelTiming(final ResMainPileChargeGunItemBean bean) {
        // The prompt embeds the row's timing text. Only the "取消定时" (right) button sends the
        // cancel.
        String message = "此枪已设置" + bean.timing + "定时开始充电,是否要取消?";
        ToastUtil.show(mContext, message, R.mipmap.pop_img_canceltiming, "不取消", "取消定时",
                new DialogUtil.DialogUtilCallBack() {
                    @Override
                    public void rightClick() {
                        netToCancelTimeing(bean);
                    }

                    @Override
                    public void leftClick() {

                    }
                });
    }

    /**
     * 取消定时充电
     *
     * @param bean
     */
    private void netToCancelTimeing(final ResMainPileChargeGunItemBean bean) {
        // POST cancel for the gun's qrCode. Only status 3 posts the timing-cancel event, so the
        // list refreshes the gun; any other status leaves the row unchanged and shows nothing.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrCode", bean.qrCode);
        HttpReq.build(mContext).setHttpMode(HttpReq.MODE_POST_JSON).setUrl(
                "/api/mgr/charge/fixed/_cancel").setParamMap(map).setHttpReqCallBack(
                new HttpReqCallBack<ResCancelTimingBean>(
                        new TypeToken<ResBaseBean<ResCancelTimingBean>>() {
                        }) {

                    @Override
                    public void succeed(ResCancelTimingBean cancelResult) {
                        if (cancelResult.status == 3) {
                            // 取消定时成功
                            EventBus.getDefault().post(
                                    new MainPileListAc.EventBusForOneGunStateChange(bean.qrCode,
                                            MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_TIMING_CANCEL));
                        }
                    }
                }).startRequest();
    }

    /**
     * 启动图片设置旋转动画
     *
     * @param imageView
     */
    private void setImgRotate(ImageView imageView) {
        // One full turn per 1000 ms around the view's centre, repeated without end at constant
        // speed after a 10 ms offset. It is attached with setAnimation rather than started with
        // startAnimation.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);// 设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        rotateAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);// 执行前的等待时间
        imageView.setAnimation(rotateAnimation);
    }
}
