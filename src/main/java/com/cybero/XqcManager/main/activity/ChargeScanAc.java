/*
 * Runs the scan-to-charge screen. A camera scan or a typed gun code is looked up on the server and
 * checked against the stored current station. It then either starts charging at once or, with the
 * timing box checked, goes through a plug-in check, an existing-timing check and a time picker
 * before a timed start. All later requests rest on currentqrCode from that lookup. An immediate
 * start shows DialogForLoadingCharging and polls the gun state every 2 s until it leaves the
 * starting state. Failures and dismissed dialogs hand control back through resumeScan, and
 * EventBus carries time choices in and gun-state changes out.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.view.ScanView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.base.ResBaseNoDataBean;
import com.cybero.XqcManager.main.bean.ResCancelTimingBean;
import com.cybero.XqcManager.main.bean.ResCheckGunIsLink;
import com.cybero.XqcManager.main.bean.ResGetStationInfoByQrCodeBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.main.bean.ResStartChargeBean;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.main.util.NetToOnTimeChargeErrorToastUtil;
import com.cybero.XqcManager.main.util.QrManager;
import com.cybero.XqcManager.main.view.DialogForLoadingCharging;
import com.cybero.XqcManager.main.view.ViewForChargeInputCode;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc;
import com.cybero.XqcManager.personCenter.util.ChargeSettingSaveUtil;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForAvoidException;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

@EActivity(R.layout.ac_scan)
public class ChargeScanAc extends BaseAc
{

    @ViewById protected Button bt_input_code;
    @ViewById protected TextView tv_center;
    /**
     * Manual code panel laid over the camera. Its visibility decides what the back arrow does and
     * whether a timed-charge success closes the screen.
     */
    @ViewById protected ViewForChargeInputCode vh_charge_input_code;
    @ViewById protected CameraPreview cp;
    @ViewById protected CheckBox cb_open_light;
    /**
     * Timing checkbox. Its checked state at the moment a station lookup succeeds chooses the timed
     * path, and it is kept in step with the panel's own timing switch.
     */
    @ViewById protected CheckBox cb_timing;
    @ViewById protected ScanView sv;
    @ViewById protected ImageView iv_left;
    @ViewById protected TextView tv_timing;


    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Scan settings taken from the "extra_this_config" extra. They are read by init, initSm and
     * the scan callback, so they must be set before any of those run.
     */
    private QrConfig options;
    private SoundPool soundPool;
    private static final int minPreViewSizeWidth = 1280;

    /**
     * Start reply of the last immediate start, kept so that the success dialog shown after polling
     * can name the pile and gun.
     */
    private ResStartChargeBean rspBaseBean;

    /**
     * Runs once the views are bound. It reads the extras, enables or greys out the timing box,
     * prepares the scanner settings and beep, and wires the listeners between the main controls
     * and the input panel.
     */
    @AfterViews protected void init()
    {
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.title_back);
        tv_center.setText("扫码充电");
        EventBus.getDefault().register(this);
        // Both extras must be present, since the Boolean from "isSupportTiming" is unboxed by the
        // if below.
        options = (QrConfig) getIntent().getExtras().get("extra_this_config");
        isSupportTiming = (Boolean) getIntent().getExtras().get("isSupportTiming");

        if (isSupportTiming)
        {
            cb_timing.setClickable(true);
            cb_timing.setEnabled(true);
        } else
        {
            // When timing is not supported, the box is disabled and greyed, so the user cannot
            // check it directly.
            tv_timing.setText("不支持定时充电");
            cb_timing.setButtonDrawable(R.mipmap.timing_btn_unable);
            cb_timing.setClickable(false);
            cb_timing.setEnabled(false);
        }


        // initSm fills the static Symbol settings from options, which happens here, before
        // onResume starts the camera.
        initSm();
        initBeepSound();
        cb_open_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The flash follows the main light checkbox. scanResult unchecks the box, which
                // turns the flash off through this listener.
                cp.setFlash(isChecked);
            }
        });

        cb_timing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // CompoundButton only calls its listener when the checked state really changes, so
                // this two-way sync with the panel's timing switch stops after one round instead
                // of looping.
                vh_charge_input_code.vhSetTimeChecked(isChecked);
            }
        });

        vh_charge_input_code.setIsSupportTiming(isSupportTiming);

        vh_charge_input_code.vhSetLightListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking the panel's light turns the flash on and checks cb_open_light, whose
                // own listener sets the flash on again. Unchecking only turns the flash off and
                // leaves cb_open_light as it is.
                if (isChecked)
                {
                    if (cp != null)
                    {
                        cp.setFlash(true);
                    }
                    cb_open_light.setChecked(isChecked);
                } else
                {
                    if (cp != null)
                    {
                        cp.setFlash(false);
                    }
                }
            }
        });
        vh_charge_input_code.vhSetTimeOnCheckedListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                cb_timing.setChecked(isChecked);
            }
        });


        vh_charge_input_code.vhSetOkListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                String code = vh_charge_input_code.vhGetEtCodeContent();
                // An empty entry only shows a toast. Any other text goes through the same
                // scanResult path as a camera scan, with no format check here.
                if (TextUtils.isEmpty(code))
                {
                    ToastUtil.show(ChargeScanAc.this, "请输入充电枪编号");
                } else
                {
                    scanResult(code);
                }
            }
        });
        vh_charge_input_code.vh_setToScan(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Returning to the camera hides the panel and restarts scanning.
                hideInputCodeView(false);
            }
        });
        // The scan view is styled from the same options that the camera settings came from.
        sv.setType(options.getScan_view_type());            //识别界面的类型
        sv.startScan();
        sv.setCornerColor(options.getCORNER_COLOR());       //改变颜色
        sv.setLineSpeed(options.getLine_speed());           //改变移动速度
        sv.setLineColor(options.getLINE_COLOR());           //改变移动条颜色

        // Scanning is left stopped here. onResume, which follows the view setup, starts the camera
        // and scan view through resumeScan.
        pauseScan();


    }


    /**
     * The back arrow first closes the input panel if it is showing, and only finishes the screen
     * when the camera view is already in front.
     */
    @Click({R.id.bt_input_code, R.id.iv_left})
    protected void click(View view)
    {
        switch (view.getId())
        {
        case R.id.bt_input_code:
            // Showing the panel still calls resumeScan, so the camera keeps running behind it.
            hideInputCodeView(true);
            break;
        case R.id.iv_left:
            if (vh_charge_input_code.getVisibility() == View.VISIBLE)
            {
                hideInputCodeView(false);
            } else
            {
                finish();
            }
            break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed through the title arrow's click, so the hardware key and the arrow behave
        // alike. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            iv_left.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 预览帧回调，仅读取预览尺寸
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override public void onPreviewFrame(byte[] data, Camera camera)
        {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
        }
    };

    @Override protected void onPause()
    {
        super.onPause();
        // The camera is stopped whenever the screen leaves the foreground and started again in
        // onResume.
        pauseScan();
    }

    @Override protected void onResume()
    {
        super.onResume();
        resumeScan();
    }

    private void resumeScan()
    {
        if (null != cp)
        {
            // The scan callback is set again before each start, so results always arrive in
            // resultCallback.
            cp.setScanCallback(resultCallback);//Scanning callback
            cp.start();
        }

        sv.onResume();
    }

    private void pauseScan()
    {
        if (null != cp)
        {
            // Stops the camera and the scan view but keeps the sound pool. onScanResult calls this
            // so that no second result arrives while a request is running.
            cp.stop();
        }
        sv.onPause();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // stopScan also turns the flash off and releases the sound pool, so no beep can be played
        // after this point.
        stopScan();
        // A pending start poll and the charging progress dialog end with the screen.
        if (timingHandler != null) timingHandler.removeCallbacks(timingRunnable);
        if (dialogForLoadingCharging != null) dialogForLoadingCharging.setVisibility(View.GONE);

        // Matches the register in init, so no EventBus events reach the screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    private void stopScan()
    {
        if (null != cp)
        {
            cp.setFlash(false);
            cp.stop();
        }
        soundPool.release();
    }


    @Subscribe
    public void eventForQrCode(NetToOnTimeChargeErrorToastUtil.CLICK_FOR_DAILOG event)
    {
        // Either of these two dialog clicks hands the screen back to scanning. Other values of the
        // enum are ignored.
        switch (event)
        {
        case CLICK_ERROR_OK:
        case CLICK_CHARGE_CENCEL:
            resumeScan();
            break;
        }
    }

    @Subscribe public void eventForSelectTime(MyChargeSettingAc.STATE_SELECT_TIME state)
    {
        // TIMING is the time choice coming back from MyChargeSettingAc, which netToQuireGunsData
        // opens. It starts a timed charge with the saved time and relies on currentqrCode still
        // holding the looked-up code.
        switch (state)
        {
        case TIMING:
            netToQrCode(ChargeSettingSaveUtil.getUserChooseTime(this));
            break;
        case TIMING_CANCEL:
            resumeScan();
            break;
        }
    }

    /**
     * 隐藏和显示输入码界面
     * @param showInputCodeView 显示表示显示，否则，返回摄像头
     */
    private void hideInputCodeView(boolean showInputCodeView)
    {
        // Both branches restart scanning; only the panel's visibility differs.
        if (!showInputCodeView)
        {
            vh_charge_input_code.setVisibility(View.GONE);
            resumeScan();
        } else
        {
            vh_charge_input_code.setVisibility(View.VISIBLE);
            resumeScan();
        }
    }


    private ScanCallback resultCallback = new ScanCallback()
    {
        @Override public void onScanResult(String result)
        {
            // When the config asks for a beep, this plays sound id 1, the sample loaded in
            // initBeepSound, at full left and right volume with priority 0, no loop and normal
            // rate.
            if (options.isPlay_sound())
            {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
            if (cp != null)
            {
                cp.setFlash(false);
            }

            // Scanning pauses before any request so that one code is handled at a time. Each end
            // of the request chain below calls resumeScan to start again.
            pauseScan();

            scanResult(result);
        }
    };

    private String currentqrCode;
    /**
     * 扫描二维码充电桩结果
     * @param result
     */
    private void scanResult(final String result)
    {
        // Shared by the camera callback and the typed code. Unchecking the light box also turns
        // the flash off through its listener.
        cb_open_light.setChecked(false);
        netToGetStationInfoByQrCode(result);
    }

    /**
     * 通过code获取充电站信息
     * @param rawCode
     */
    private void netToGetStationInfoByQrCode(final String rawCode)
    {
        // Every outcome either moves the flow forward or calls resumeScan. A failure, a frozen
        // user, a cancelled retry and a dismissed toast all restart the camera.
        final Map<String, Object> para = new HashMap<>();
        para.put("qrCode", rawCode);
        HttpReq.build(ChargeScanAc.this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/mgr/charge/stationInfo")
                .setParamMap(para)
                .setHttpReqCallBack(new HttpReqCallBack<ResGetStationInfoByQrCodeBean>(
                        new TypeToken<ResBaseBean<ResGetStationInfoByQrCodeBean>>()
                        {
                        })
                {
                    @Override
                    public void onFailure(String errorReason)
                    {
                        super.onFailure(errorReason);
                        resumeScan();
                    }

                    @Override public void succeed(final ResGetStationInfoByQrCodeBean bean)
                    {
                        // The code returned by the server, not the raw scanned text, is stored and
                        // used by every later request for this gun.
                        currentqrCode = bean.qrCode;
                        // Only a gun at the station stored in UserMsgSF can be charged from here.
                        // For example, a code from station 7 while station 5 is current opens the
                        // switch dialog instead.
                        if (UserMsgSF.getInstance().getCurrentStationId() == bean.stationId)
                        {
                            // The timing box is read at this moment, so checking it after the scan
                            // but before the reply still selects the timed path.
                            if (cb_timing.isChecked())
                            {
                                netToCheckGunIsLink(currentqrCode);
                            } else
                            {
                                netToQrCode("");
                            }
                        } else
                        {
                            showDialogForNotCurrentStation(bean);
                        }
                    }
                   @Override public void onUserFrozen()
                    {
                        super.onUserFrozen();
                        resumeScan();
                    }

                    @Override public void onCancelRetry()
                    {
                        super.onCancelRetry();
                        resumeScan();
                    }

                    @Override public void onToastDismiss()
                    {
                        super.onToastDismiss();
                        resumeScan();
                    }
                })
                .startRequest();
    }


    private void showDialogForNotCurrentStation(
            final ResGetStationInfoByQrCodeBean resGetStationInfoByQrCodeBean)
    {
        ToastUtil.show(this, "充电枪非当前场站，是否切换场站.", R.mipmap.tip_prompt, "取消", "切换场站", new
                DialogUtil.DialogUtilCallBack()
                {

                    @Override public void leftClick()
                    {
                        resumeScan();
                    }

                    @Override public void rightClick()
                    {
                        // Switching posts the station bean on EventBus and closes this screen.
                        // Cancelling just restarts scanning.
                        EventBus.getDefault().post(resGetStationInfoByQrCodeBean);
                        finish();
                    }
                });
    }

    /**
     * 定时充电前检查充电枪是否已连接车辆
     */
    private void netToCheckGunIsLink(final String qrCode)
    {
        // Sends the code from the station lookup and expects a gunStatus in the reply.
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", qrCode);
        HttpReq.build(ChargeScanAc.this).setHttpMode(HttpReq.MODE_GET).setUrl(
                "/api/mgr/charge/_check").setParamMap(para).setHttpReqCallBack(
                new HttpReqCallBack<ResCheckGunIsLink>(new TypeToken<ResBaseBean<ResCheckGunIsLink>>()
                {
                })
                {
                    @Override public void succeed(final ResCheckGunIsLink checkGunIsLink)
                    {
                        // Only a gunStatus of exactly 1 lets the timed flow go on. A null or any
                        // other value shows the plug-in dialog.
                        if (null != checkGunIsLink.gunStatus && checkGunIsLink.gunStatus.intValue() == 1)
                        {
                            netToQuireGunsData();
                        } else
                        {
                            showDialogForGunUnLink(qrCode);
                        }
                    }

                    @Override public void onFailure(String errorReason)
                    {
                        super.onFailure(errorReason);
                        resumeScan();
                    }

                    @Override public void onUserFrozen()
                    {
                        super.onUserFrozen();
                        resumeScan();
                    }

                    @Override public void onCancelRetry()
                    {
                        super.onCancelRetry();
                        resumeScan();
                    }

                    @Override public void onToastDismiss()
                    {
                        super.onToastDismiss();
                        resumeScan();
                    }
                }).startRequest();
    }

    private void showDialogForGunUnLink(final String qrCode)
    {
        ToastUtil.show(this, "充电枪未连接，请先连接车辆再\n设置定时充电", R.mipmap.home_pop_img_pluggun, "取消", "已插枪", new
                DialogUtil
                        .DialogUtilCallBack()
                {
                    @Override public void leftClick()
                    {
                        resumeScan();
                    }

                    @Override public void rightClick()
                    {
                        // Confirming runs the same check again with the same code, so the dialog
                        // can repeat until the check passes or the user cancels.
                        netToCheckGunIsLink(qrCode);
                    }
                });
    }

    /**
     * 请求场站充电桩、枪、状态
     */
    private void netToQuireGunsData()
    {
        // Reads the scanned gun's state using currentqrCode. Only the first gun of the first pile
        // in the reply is looked at.
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", currentqrCode);
        HttpReq.build(ChargeScanAc.this).setHttpMode(HttpReq.MODE_GET).setUrl(
                "/api/mgr/panel/station/gun").setParamMap(para).setHttpReqCallBack(new
                HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(new
                        TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>()
                {
                })
                {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> piles)
                    {
                        // An empty pile list, or an empty gun list in the first pile, stops here
                        // with a toast.
                        if (UtilForAvoidException.isEmpty(piles) || UtilForAvoidException
                                .isEmpty(piles.get(0).list))
                        {
                            ToastUtil.show(ChargeScanAc.this, "无法获取充电枪状态！");
                        } else
                        {
                            ResMainPileChargeGunItemBean gunItemBean = piles.get(0).list.get(0);
                            // "02"：已设置定时充电
                            if (gunItemBean.gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_TIMING))
                            {
                                showDialogToCancelTiming(gunItemBean);
                            } else
                            {
                                // A gun with no timing set opens MyChargeSettingAc to pick a time.
                                // The choice comes back through eventForSelectTime.
                                MyChargeSettingAc.launchAc(ChargeScanAc.this, new
                                        MainPileListAc.EventBusForOneGunStateChange
                                        ("", -1));
                            }
                        }
                    }
                }).startRequest();
    }


    /**
     * 已经设置了定时充电，显示取消弹窗
     */
    private void showDialogToCancelTiming(final ResMainPileChargeGunItemBean gunItemBean)
    {
        // The gun's timing value from the state reply is shown in the question. Keeping the timing
        // resumes scanning; cancelling it calls the cancel endpoint.
        ToastUtil.show(this, "此枪已设置" + gunItemBean.timing + "定时开始充电,是否取消?", R.mipmap
                .pop_img_canceltiming, "不取消", "取消定时", new DialogUtil.DialogUtilCallBack()
        {
            @Override public void leftClick()
            {
                resumeScan();
            }

            @Override public void rightClick()
            {
                netToCancelTimeing(gunItemBean);
            }
        });
    }


    private void netToCancelTimeing(final ResMainPileChargeGunItemBean gunItemBean)
    {
        Map<String, Object> para = new HashMap<>();
        // The cancel request uses the code stored on the gun item from the state reply, not
        // currentqrCode.
        para.put("qrCode", gunItemBean.qrCode);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_POST_JSON).setUrl("/api/mgr/charge/fixed/_cancel").setParamMap(para)
                .setHttpReqCallBack(new HttpReqCallBack<ResCancelTimingBean>(new TypeToken<ResBaseBean<ResCancelTimingBean>>()
                {
                })
                {
                    @Override public void succeed(ResCancelTimingBean timingBean)
                    {
                        if (timingBean.status == 3)
                        {
                            // Status 3 means the cancel worked. The gun's change is broadcast with
                            // HAND_STATE_TIMING_CANCEL so that list screens can refresh it.
                            EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(gunItemBean
                                    .qrCode, MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_TIMING_CANCEL));
                        } else if (timingBean.status == 1)
                        {
                            // Statuses 1 and 2 are reported as failures with their own messages.
                            // Any status other than 1, 2 or 3 gets a general failure toast.
                            ToastUtil.show(ChargeScanAc.this, "取消失败、定时订单已启动");
                        } else if (timingBean.status == 2)
                        {
                            ToastUtil.show(ChargeScanAc.this, "取消失败、定时订单启动失败");
                        } else
                        {
                            ToastUtil.show(ChargeScanAc.this, "取消定时充电失败");
                        }
                        // Whatever the status, the camera is restarted once the reply has been
                        // handled.
                        resumeScan();
                    }
                }).startRequest();

    }


    /**
     * 扫码启动充电，timeTemp 非空时为定时充电
     * @param timeTemp
     */
    private void netToQrCode(final String timeTemp)
    {
        // Uses currentqrCode from the station lookup. An empty or null timeTemp asks for an
        // immediate start; any other value is sent as fixedTime for a timed start.
        new NetToOnTimeChargeErrorToastUtil(ChargeScanAc.this);
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", currentqrCode);
        if (!UtilForAvoidException.isEmpty(timeTemp))
        {
            para.put("fixedTime", timeTemp);
        }
        // The charging dialog is shown before the request is sent, so the callbacks below can use
        // dialogForLoadingCharging without a null check. The request is given null as its own
        // loading dialog.
        loadingForStartCharge();
        HttpReq.build(ChargeScanAc.this).
                setHttpMode(HttpReq.MODE_POST_JSON).
                setUrl("/api/mgr/charge/qrCode").
                setIsShowToast(false).
                setParamMap(para).
                setDialogForLoading(null).
                setHttpReqCallBack(
                        new HttpReqCallBack<ResStartChargeBean>(new TypeToken<ResBaseBean<ResStartChargeBean>>()
                        {
                        }){
                            @Override public void succeed(ResStartChargeBean bean)
                            {
                                // The same timeTemp and code are passed on, so that
                                // pareQrCodeResult can tell a timed start from an immediate one.
                                pareQrCodeResult(bean, timeTemp, currentqrCode);
                            }

                            @Override public void onUnSucceed(ResBaseNoDataBean unSucceedBean)
                            {
                                super.onUnSucceed(unSucceedBean);
                                // A server refusal keeps the charging dialog open and turns it
                                // into an error stage chosen by the error code.
                                parseUnSuccess(unSucceedBean);
                            }

                            @Override public void onFailure(String errorReason)
                            {
                                super.onFailure(errorReason);
                                // A transport failure hides the charging dialog but keeps
                                // currentqrCode, then restarts scanning.
                                dialogForLoadingCharging.setVisibility(View.GONE);
                                resumeScan();
                            }
                        })
                .startRequest();
    }


    /**
     * Charging progress dialog. It is created lazily by loadingForStartCharge and set to null when
     * status polling ends, so the next start after that builds a fresh one.
     */
    private DialogForLoadingCharging dialogForLoadingCharging;
    /**
     * Copy of the "isSupportTiming" extra, also passed on to the input panel.
     */
    private boolean isSupportTiming;

    /**
     *  启动充电异常，按错误码进行各种类型提示
     * @param errorBean
     */
    private void parseUnSuccess(ResBaseNoDataBean errorBean)
    {
        // Codes -10001, -10002, -10003 and -999 close the dialog and reset at once. Every other
        // code shows stage 3 with a variant for its code group and two buttons.
        if (errorBean.errorCode == -10001 || errorBean.errorCode == -10002
                || errorBean.errorCode == -10003
                || errorBean.errorCode == -999)
        {
            cancelCharge();
        } else
        {
            // In most groups both buttons cancel. Only the -90001, -90002, -90003 and -90005
            // groups offer a retry, and only -40044 offers a start after cancelling the timing.
            switch (errorBean.errorCode)
            {
            case -40015:
                dialogForLoadingCharging.setStage(3, 13, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            case -90005:
            case -90003:
                dialogForLoadingCharging.setStage(3, 3, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // A retry always sends an empty time, so it asks for an immediate start.
                        // netToQrCode has already shown the dialog at stage 0 before this call
                        // sets it again.
                        netToQrCode("");
                        dialogForLoadingCharging.setStage(0);
                    }
                });
                break;
            case -90002:
            case -90001:
                dialogForLoadingCharging.setStage(3, 5, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        netToQrCode("");
                        dialogForLoadingCharging.setStage(0);
                    }
                });
                break;
            case -90004:
            case -40041:
                dialogForLoadingCharging.setStage(3, 8, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            case -40044:
                dialogForLoadingCharging.setStage(3, 12, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // Uses currentqrCode, which is still set because nothing has reset it
                        // since the failed start.
                        netToStartChargeAfterCancelTiming(currentqrCode);
                    }
                });
                break;
            case -40043:
                dialogForLoadingCharging.setStage(3, 15, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            case -40042:
                dialogForLoadingCharging.setStage(3, 9, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            case -40040:
                dialogForLoadingCharging.setStage(3, 14, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            case -40039:
            case -40020:
            case -40019:
                dialogForLoadingCharging.setStage(3, 4, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
                break;
            default:
                // Codes not listed fall into variant 0 with the server's message.
                dialogForLoadingCharging.setStage(3, 0, errorBean
                        .errorMsg, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                }, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        cancelCharge();
                    }
                });
            }
        }
    }

    /**
     * 取消了充电，重置数据，启动摄像头
     */
    private void cancelCharge()
    {
        // Hides the dialog rather than dismissing it, so the same object is reused by the next
        // loadingForStartCharge.
        dialogForLoadingCharging.setVisibility(View.GONE);
        resetChargeData();
        resumeScan();
    }

    /**
     * 重置数据
     */
    private void resetChargeData()
    {
        // Both values come back only through a new station lookup and a new start reply.
        currentqrCode = null;
        currentbillPayNo = null;
    }


    /**
     * 取消定时之后启动充电
     * @param qrCodeTemp
     */
    private void netToStartChargeAfterCancelTiming(final String qrCodeTemp)
    {
        // Posts the code to the _start endpoint. On success it joins the immediate path through
        // pareQrCodeResult with an empty time, which starts status polling.
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", qrCodeTemp);
        HttpReq.build(ChargeScanAc.this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/mgr/charge/_start")
                .setParamMap(para)
                .setHttpReqCallBack(new HttpReqCallBack<ResStartChargeBean>(new
                                                                                    TypeToken<ResBaseBean<ResStartChargeBean>>()
                {
                })
                {
                    @Override
                    public void succeed(ResStartChargeBean startChargeBean)
                    {
                        // HAND_STATE_START is broadcast as soon as the start call returns, before
                        // polling confirms the start.
                        EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(qrCodeTemp,
                                MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_START
                        ));
                        pareQrCodeResult(startChargeBean, "", qrCodeTemp);
                    }
                })
                .startRequest();
    }

    /**
     * Creates the dialog only once per start cycle. The countdown callback is attached at
     * creation, so it reads currentqrCode and currentbillPayNo as they stand when the countdown
     * ends.
     */
    private void loadingForStartCharge()
    {
        if (dialogForLoadingCharging == null)
        {
            dialogForLoadingCharging = new DialogForLoadingCharging(ChargeScanAc.this, new DialogForLoadingCharging
                    .CountDownCallBack()
            {
                @Override public void countDownFinish()
                {
                    // When the countdown ends, the pending status poll (if one was scheduled) is
                    // removed and the start is cancelled on the server. Handler and runnable are
                    // then nulled, so the next attempt builds new ones with its own qrCode.
                    if (timingHandler != null) timingHandler.removeCallbacks(timingRunnable);
                    // currentbillPayNo is set only once a start reply has arrived, so a countdown
                    // that ends earlier sends a null bill number.
                    netToCancelStartCharge(currentqrCode, currentbillPayNo);
                    timingHandler = null;
                    timingRunnable = null;
                    // The dialog then shows stage 3, variant 10, with an empty message. Both
                    // buttons hide it, drop the bill number and restart scanning.
                    dialogForLoadingCharging.setStage(3, 10, "", new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            dialogForLoadingCharging.setVisibility(View.GONE);
                            currentbillPayNo = null;
                            resumeScan();
                        }
                    }, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialogForLoadingCharging.setVisibility(View.GONE);
                            currentbillPayNo = null;
                            resumeScan();
                        }
                    });
                }
            });
        }
        dialogForLoadingCharging.show();
        dialogForLoadingCharging.setStage(0);
    }

    /**
     * Bill number from the start reply, sent with the cancel request when the countdown ends.
     */
    private String currentbillPayNo;
    /**
     * Poll task and its handler, both nulled when polling ends or the countdown cancels.
     */
    private Runnable timingRunnable;
    private Handler timingHandler;

    /**
     * Schedules one status check 2000 ms later. The handler and runnable are reused while set, so
     * the runnable keeps the code it captured when it was first built, even if a later call passes
     * another one.
     */
    private void timingForCheckStartChargeSuccess(final String qrCodeTemp)
    {
        if (timingHandler == null)
        {
            timingHandler = new Handler();
        }
        if (timingRunnable == null)
        {
            timingRunnable = getTimingRunnable(qrCodeTemp);
        }

        timingHandler.postDelayed(timingRunnable, 2 * 1000);
    }

    /**
     * Wraps one status check for the given code. The check itself decides whether to schedule the
     * next one.
     */
    private Runnable getTimingRunnable(final String qrCodeTemp)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                netToCheckIsStartChargeSuccess(qrCodeTemp);
            }
        };
    }

    /**
     * 判断启动成功
     * @param qrCodeTemp
     */
    private void netToCheckIsStartChargeSuccess(final String qrCodeTemp)
    {
        // Called first straight after an immediate start reply and then by each scheduled poll. It
        // reads the gun state for the code without a loading dialog of its own.
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", qrCodeTemp);
        HttpReq.build(ChargeScanAc.this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/mgr/panel/station/gun")
                .setDialogForLoading(null)
                .setParamMap(para)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMainPileChargeItemBean>>(new
                                                                                                      TypeToken<ResBaseBean<ArrayList<ResMainPileChargeItemBean>>>()
        {
        })
                {
                    @Override
                    public void succeed(ArrayList<ResMainPileChargeItemBean> gunListBean)
                    {
                        // As in netToQuireGunsData, only the first gun of the first pile is read.
                        ResMainPileChargeGunItemBean mainlistGun = gunListBean.get(0).list.get(0);
                        String gunStatus = mainlistGun.gunStatus;

                        // A gun still starting keeps polling going. Any other status ends polling.
                        if (gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_START_ING))
                        {
                            //此时枪状态为启动中，延时后再次查询
                            timingForCheckStartChargeSuccess(qrCodeTemp);
                        } else
                        {
                            // HAND_STATE_START is posted for any final status, charging or not, so
                            // screens listening for it get the change either way.
                            EventBus.getDefault().post(new MainPileListAc.EventBusForOneGunStateChange(qrCodeTemp,
                                    MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_START
                            ));
                            // The dialog is dismissed only if it still exists. It and the poll
                            // objects are then nulled, so a later start works with new ones.
                            if (dialogForLoadingCharging != null)
                            {
                                dialogForLoadingCharging.dismiss();
                                dialogForLoadingCharging = null;
                                timingHandler = null;
                                timingRunnable = null;
                            }
                            // Charging counts as a started charge. Every other final status is
                            // shown as a start failure.
                            if (gunStatus.equals(MainGunItemUtil.ID_GUN_STATE_CHARGING))
                            {
                                // rspBaseBean, stored by pareQrCodeResult, supplies the pile and
                                // gun names, and the gun item from this reply goes on to the
                                // details screen.
                                showDialogStartSuccess(rspBaseBean, gunListBean.get(0).list.get(0));
                            } else
                            {
                                ToastUtil.show(ChargeScanAc.this, "启动失败，请稍后重试", R.mipmap.tip_failure, "", "确定", null);
                            }
                        }
                    }
                })
                .startRequest();


    }

    /**
     * 取消充电启动
     * @param currentqrCodeTemp
     * @param currentbillPayNoTemp
     */
    private void netToCancelStartCharge(final String currentqrCodeTemp, final String currentbillPayNoTemp)
    {
        // Sends a PUT with the code and bill number. The reply is ignored, because countDownFinish
        // moves the dialog to its cancelled stage itself.
        Map<String, Object> para = new HashMap<>();
        para.put("qrCode", currentqrCodeTemp);
        para.put("billPayNo", currentbillPayNoTemp);
        HttpReq.build(ChargeScanAc.this)
                .setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/mgr/charge/_cancel")
                .setParamMap(para)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>()
                {
                })
                {
                    @Override
                    public void succeed(Object finalBean)
                    {
                    }
                })
                .startRequest();

    }

    private void pareQrCodeResult(final ResStartChargeBean resStartChargeBean,
                                  final String timeTemp,
                                  final String qrCodeTemp)
    {
        // The bill number is stored on both paths, so a countdown cancel can send it.
        currentbillPayNo = resStartChargeBean.billPayNo;
        if (!UtilForAvoidException.isEmpty(timeTemp))
        {
            // A timed start ends the charging flow at once: cancelCharge hides the dialog, clears
            // the code and resumes scanning. That is why the event below uses the qrCodeTemp
            // parameter instead of currentqrCode.
            cancelCharge();
            showDialogForTimingSuccess();
            EventBus.getDefault()
                    .post(new MainPileListAc.EventBusForOneGunStateChange(qrCodeTemp,
                            MainPileListAc.EventBusForOneGunStateChange.HAND_STATE_TIMING));
        } else
        {
            rspBaseBean = resStartChargeBean;
            // The immediate path moves the dialog to its next stage and checks the gun state right
            // away, rather than after the first 2 s delay.
            dialogForLoadingCharging.setStage(2, 60);
            netToCheckIsStartChargeSuccess(qrCodeTemp);
        }
    }

    private void showDialogForTimingSuccess()
    {

        ToastUtil.show(this, "设置定时充电成功!", R.mipmap.home_pop_img_settiming, "", "知道了", new DialogUtil
                .DialogUtilCallBack()
        {
            @Override public void leftClick()
            {
                // The screen closes only when the input panel is hidden, so after a typed code it
                // stays open on the panel.
                if ((vh_charge_input_code.getVisibility() == View.GONE))
                {
                    finish();
                }
            }

            @Override public void rightClick()
            {
                if ((vh_charge_input_code.getVisibility() == View.GONE))
                {
                    finish();
                }
            }
        });
    }

    /**
     * 启动成功
     * @param rspBaseBean
     */
    public void showDialogStartSuccess(final ResStartChargeBean rspBaseBean, final ResMainPileChargeGunItemBean gunItemBean)
    {
        ToastUtil.show(this, rspBaseBean.pileName + rspBaseBean.gunName + "枪启动充电成功!", R.mipmap
                .pop_img_startgun, "关闭", "详情", new DialogUtil.DialogUtilCallBack()
        {
            // Closing keeps the user on this screen with scanning restarted. Details opens
            // ChargingAc for the gun and finishes this screen.
            @Override public void leftClick()
            {
                resumeScan();
            }

            @Override public void rightClick()
            {
                ChargingAc.launchAc(ChargeScanAc.this, gunItemBean);
                finish();
            }
        });
    }


    public static void launchAc(Activity activity, boolean isTiming)
    {

        // Builds the scan config, including the beep and the portrait lock, and passes it with the
        // timing flag to QrManager.startScan. init later reads the config and the flag from the
        // extras "extra_this_config" and "isSupportTiming".
        QrConfig options = new QrConfig.Builder()
                                 .setNeedCrop(false)
                                 .setCornerColor(Color.parseColor("#5D98F7"))     //设置扫描框颜色
                                 .setLineColor(Color.parseColor("#5D98F7"))            //设置扫描线颜色
                                 .setLineSpeed(3000)        //设置扫描线速度
                                 .setScanType(1)         //设置扫码类型
                                 .setScanViewType(1)        //设置扫描框类型
                                 .setCustombarcodeformat(13)
                                 .setPlaySound(true)         //是否扫描成功后bi~的响一声
                                 .setScreenOrientation(SCREEN_ORIENTATION_PORTRAIT)
                                 .create();
        QrManager.getInstance().init(options).startScan(activity, isTiming, null);
    }

    /**
     * 初始化二维码扫描
     */
    private void initSm()
    {
        // 获取扫码类型
        Symbol.scanType = options.getScan_type();
        // Scan settings are copied into static Symbol fields, which are shared across the process,
        // before the camera starts in onResume.
        Symbol.scanFormat = options.getCustombarcodeformat();
        Symbol.is_only_scan_center = options.isOnly_center();
        Symbol.is_auto_zoom = options.isAuto_zoom();

        // The screen size is stored as QRUtils reports it at this moment.
        Symbol.screenWidth = QRUtils.getInstance().getScreenWidth(this);
        Symbol.screenHeight = QRUtils.getInstance().getScreenHeight(this);

        autoFocusHandler = new Handler();

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // playBeep is cleared when the ringer is silent or set to vibrate.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
    }

    private Camera getCameraInstance()
    {
        // Opens camera 0 and returns null if opening it or reading its parameters throws.
        Camera cam = null;
        try
        {
            cam = Camera.open(0);
            Camera.Parameters mParameters = cam.getParameters();//获取各项参数
        } catch (Exception e)
        {
            // Camera is not available (in use or does not exist)
        }
        return cam;
    }

    private boolean playBeep = true;
    private boolean previewing = true;
    private Handler autoFocusHandler;

    //  扫码 成功的声音
    private void initBeepSound()
    {
        // Up to 10 streams on the system audio stream. The single sample loaded here is the one
        // the scan callback plays.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, QrConfig.getDing_path(), 1);
    }

}
