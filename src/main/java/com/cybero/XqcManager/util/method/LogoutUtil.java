/*
 * Logs the user out on the server and, once the server reports success, wipes the stored user data
 * and charge settings, opens the login screen, clears the app's notifications and finishes the
 * calling Activity. All clean-up is tied to the request's succeed callback, so it runs only after
 * a successful response.
 */
package com.cybero.XqcManager.util.method;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.personCenter.util.ChargeSettingSaveUtil;
import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

public class LogoutUtil {
    private Context mContext;

    public LogoutUtil(Context mContext){
        this.mContext = mContext;
    }

    //登出，内部自动处理信息清除和页面关闭跳转
    public void netToLogout(){
        // The logout request carries no parameters; other outcomes are left to HttpReqCallBack, so
        // none of the clean-up below happens unless succeed is called.
        HttpReq.build(mContext)
                .setUrl("/api/mgr/cons/_loginOut")
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>(){}) {
                    @Override
                    public void succeed(Object data) {
                        //清除全局变量和登陆信息
                        UserMsgSF.getInstance().clear();
                        ChargeSettingSaveUtil.clear(mContext);
                        // NEW_TASK is added because the context is not always an Activity.
                        mContext.startActivity(new Intent(mContext, LoginAc_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Notifications are cleared and the Activity finished only after the login
                        // screen has been launched from it.
                        clearNotification();
                        finishActivity();
                    }
                }).
                startRequest();
    }

    private void finishActivity() {
        if (mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }

    /**
     * 清空所有通知栏内容
     */
    private void clearNotification() {
        // cancelAll removes the notifications this app has posted, not those of other apps.
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();//清空所有消息
    }
}
