/*
 * Base for login screens: a subclass reads the two inputs of a LoginStyleView, validates them,
 * builds a request map and calls requestLogin. requestLogin posts the map as JSON and on success
 * stores the user details and opens the main list screen. setLoginView must be called before the
 * input getters, which read loginStyleView directly. mContext is cast to Activity when navigating,
 * so it has to be one.
 */
package com.cybero.XqcManager.start.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.personCenter.bean.ResUserDetail;
import com.cybero.XqcManager.start.util.CheckInputUtil;
import com.cybero.XqcManager.start.view.LoginStyleView;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.push.CIdSaveUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushManager;

import java.util.Map;

public abstract class ILoginControl {
    protected Context mContext;
    protected LoginStyleView loginStyleView;

    public ILoginControl(Context context) {
        mContext = context;
    }

    public abstract void login();// 登录按钮点击

    public void setLoginView(LoginStyleView loginStyleView) {
        this.loginStyleView = loginStyleView;
    }

    public abstract void onSecondButonClick();// 第2和按钮点击

    //保存用户信息
    protected void saveUserInfo(ResUserDetail resUserDetail) {
        UserMsgSF.getInstance().saveResUserDetail(resUserDetail);
    }

    //初始化MainAc
    protected void toMainAc() {
        // A non-Activity context throws ClassCastException here; finish closes the login screen
        // after the main list is launched.
        MainPileListAc.launchAc((Activity) mContext);
        ((Activity) mContext).finish();
    }

    //登录
    protected void requestLogin(final Map<String, Object> requestMap, String reqUrl) {
        HttpReq.build(mContext).setUrl(reqUrl)
                .setParamMap(requestMap).setHttpMode(HttpReq.MODE_POST_JSON)
                .setHttpReqCallBack(new HttpReqCallBack<ResUserDetail>(new TypeToken<ResBaseBean<ResUserDetail>>() {
                }) {
                    @Override
                    public void succeed(ResUserDetail ret) {
                        // Any exception in this block is caught and ignored, so saving the user
                        // and navigating still happen if the phone copy or the push binding fails.
                        try {
                            String userName = (String) requestMap.get("phoneNo");
                            if (!TextUtils.isEmpty(userName)) {
                                ret.phoneNo = userName;
                            }
                            //登录用户账号推送
                            String account = (String) requestMap.get("cid");
                            // Binds the push account and saves the cid locally only when the
                            // request carried one; both subclasses build it from android_, the
                            // app_from string, a UUID and the username joined by underscores.
                            if (!TextUtils.isEmpty(account)) {
                                XGPushManager.bindAccount(mContext.getApplicationContext(), account);
                                CIdSaveUtil.saveCId(mContext, account);
                            }
                        } catch (Exception e) {
                        }
                        //用户信息保存
                        saveUserInfo(ret);
                        //跳转到MainAc界面
                        toMainAc();
                    }
                }).startRequest();
    }

    //获取用户名输入信息
    protected String getUserName() {
        return loginStyleView.getFirstText();
    }

    //获取密码输入信息
    protected String getPwd() {
        return loginStyleView.getSecondText();
    }

    //检测用户名输入
    protected boolean checkUsername(String username) {
        return CheckInputUtil.checkPhoneInput(mContext, username);
    }

    //检测密码输入
    protected boolean checkPwd(String pwd) {
        return CheckInputUtil.checkPwdInput(mContext, pwd);
    }

    //检测验证码输入
    protected boolean checkMsg(String msg) {
        return CheckInputUtil.checkMsgInput(mContext, msg);
    }

    //检测用户名密码格式
    protected boolean checkUsernamePwd(String username, String pwd) {
        // True means stop: both login methods return early on true. Because of short-circuiting,
        // the password check is skipped when the username check already returns true.
        if (checkUsername(username) || checkPwd(pwd)) {
            return true;
        }
        return false;
    }

    //检测用户名验证码格式
    protected boolean checkUsernameMsg(String username, String msg) {
        if (checkUsername(username) || checkMsg(msg)) {
            return true;
        }
        return false;
    }
}
