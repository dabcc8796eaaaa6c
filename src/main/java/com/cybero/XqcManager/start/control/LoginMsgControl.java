/*
 * Logs in by phone number and SMS code; the second button requests that code and starts the view's
 * countdown only after the request reports success.
 */
package com.cybero.XqcManager.start.control;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.start.util.GetMsgPresenter;
import com.cybero.XqcManager.util.method.UtilOther;

import java.util.HashMap;
import java.util.Map;

public class LoginMsgControl extends ILoginControl {
    public LoginMsgControl(Context context) {
        super(context);
    }

    //登录按钮
    @Override
    public void login() {
        String username = getUserName();
        String msg = getPwd();
        // The code comes from the view's second field, the one the password login reads as a
        // password; a true result ends the attempt before any request.
        if (checkUsernameMsg(username, msg)) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("phoneNo", username);
        requestMap.put("verifiyCode", msg);
        requestMap.put("type", "2");
        // For username abc this becomes android_, app_from, _, UUID, then _abc; the last part is
        // the username exactly as typed.
        requestMap.put("cid", "android_" + mContext.getString(R.string.app_from) + "_" + UtilOther.getUUID() + "_" + username);//推送用户账号
        requestLogin(requestMap, "/api/mgr/cons/verifiyCode/_check");
    }

    @Override
    public void onSecondButonClick() {
        //获取验证码
        getMessage(getUserName());
    }

    public void getMessage(String username) {
        // A true result from the phone check stops here, so no code is requested.
        if (checkUsername(username)) {
            return;
        }
        GetMsgPresenter getMsgPresenter = new GetMsgPresenter(mContext);
        getMsgPresenter.setOnMsgSuccessListener(new GetMsgPresenter.OnMsgSuccessListener() {
            @Override
            public void onMsgOnSuccess() {
                loginStyleView.startTextCount();
            }
        });
        getMsgPresenter.getMsg(username, "2");
    }

}
