/*
 * Logs in by phone number and password against the login endpoint; the second button opens the
 * reset screen in forget-password mode rather than requesting a code.
 */
package com.cybero.XqcManager.start.control;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.activity.ResetPwdAc;
import com.cybero.XqcManager.util.method.UtilOther;

import java.util.HashMap;
import java.util.Map;

public class LoginPwdControl extends ILoginControl {
    public LoginPwdControl(Context context) {
        super(context);
    }

    @Override
    public void login() {
        String username = getUserName();
        String pwd = getPwd();
        // Returns before building the request when either check gives true; the password goes into
        // the map as consPwd as typed.
        if (checkUsernamePwd(username, pwd)) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("phoneNo", username);
        requestMap.put("consPwd", pwd);
        requestMap.put("cid", "android_" + mContext.getString(R.string.app_from) + "_" + UtilOther.getUUID() + "_" + username);//推送用户账号
        requestLogin(requestMap, "/api/mgr/cons/_login");
    }

    @Override
    public void onSecondButonClick() {
        //忘记密码
        forgetPwd();
    }

    public void forgetPwd() {
        ResetPwdAc.launchAc(mContext, ResetPwdAc.TYPE_FORGET_PWD);
    }

}
