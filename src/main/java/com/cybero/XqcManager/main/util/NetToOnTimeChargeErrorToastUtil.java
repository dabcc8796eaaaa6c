/*
 * Turns an error code into a dialog shown through ToastUtil. Four codes get their own image, and
 * any other code falls back to a generic failure dialog. Button presses are announced on the
 * default EventBus as CLICK_ERROR_OK. The no-argument constructor is private, so every instance
 * needs an Activity.
 */
package com.cybero.XqcManager.main.util;

import android.app.Activity;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class NetToOnTimeChargeErrorToastUtil {
    private Activity activity;

    private NetToOnTimeChargeErrorToastUtil(){}
    public NetToOnTimeChargeErrorToastUtil(Activity activity){
        this.activity=activity;
    }

    public void showDialogForQrcodeUnSucces(String msg,int code,String titleMsg) {
        int iconId=-1;
        // For example, -40043 picks the timing-repeat image. An unlisted code returns early
        // through showToast, so the dialog is never built with iconId still at -1.
        switch (code){
            case -40040: iconId =R.mipmap.pop_img_guncharging; break;
            case -40043: iconId =R.mipmap.pop_img_timingrepeat;break;
            case -40015: iconId =R.mipmap.pop_img_nottiming;break;
            case -30006: iconId =R.mipmap.pop_img_unstartpile;break;
            default:showToast(titleMsg); return;
        }

        ToastUtil.show(activity,titleMsg,iconId,"","知道了", new DialogUtil.DialogUtilCallBack() {

            @Override
            public void leftClick() {
                // Both buttons post the same event, so subscribers cannot tell which one was
                // pressed.
                EventBus.getDefault().post(CLICK_FOR_DAILOG.CLICK_ERROR_OK);
            }

            @Override
            public void rightClick() {
                EventBus.getDefault().post(CLICK_FOR_DAILOG.CLICK_ERROR_OK);
            }
        });
    }

    public enum CLICK_FOR_DAILOG {
        CLICK_ERROR_OK,CLICK_CHARGE_CENCEL
    }

    private void showToast(String msg){
            // In this fallback dialog only the right button posts CLICK_ERROR_OK; the left button
            // does nothing.
            ToastUtil.show(activity,msg, R.mipmap.tip_failure,"","知道了", new DialogUtil.DialogUtilCallBack() {
                @Override
                public void leftClick() {

                }

                @Override
                public void rightClick() {
                    EventBus.getDefault().post(CLICK_FOR_DAILOG.CLICK_ERROR_OK);
                }
            });
        }
}
