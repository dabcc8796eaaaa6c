/*
 * Resets a password in two steps. The first form requests an SMS code and has the server verify
 * the phone and code. Only when that succeeds are the phone and code kept in fields, the first
 * form hidden and the second shown. The second form checks the two new passwords and sends them
 * with the kept phone and code. The type read from the intent also picks the title and whether the
 * phone field is locked to the logged-in number.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.start.util.CheckInputUtil;
import com.cybero.XqcManager.start.util.GetMsgPresenter;
import com.cybero.XqcManager.start.view.LoginStyleView;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 重置密码 / 修改密码: first the phone and its SMS code (lsv_msg), then the new password twice
 * (lsv_pwd). The type from launchAc is sent as the code type of every request.
 */
@EActivity(R.layout.ac_reset_pwd)
public class ResetPwdAc extends BaseAc {
    /**
     * Intent extra key; launchAc writes it and init reads it.
     */
    private static final String TYPE = "type";
    public static final int TYPE_CHANGE_PWD = 0;// 个人中心 修改密码
    public static final int TYPE_FORGET_PWD = 3;// 登录 忘记密码

    @ViewById
    protected TitlebarView tv_bar;
    // 第一步 手机号+验证码
    @ViewById
    protected LoginStyleView lsv_msg;
    // 第二步 新密码两次
    @ViewById
    protected LoginStyleView lsv_pwd;

    /**
     * Sent as a string, for example 3 becomes "3".
     */
    private int type;
    // 第一步验证通过的手机号和验证码
    private String phone;
    private String msgCode;

    @AfterViews
    protected void init() {
        // A missing extra falls back to TYPE_CHANGE_PWD.
        type = getIntent().getIntExtra(TYPE, TYPE_CHANGE_PWD);

        tv_bar.setFinishVisiable();
        // Any type other than TYPE_FORGET_PWD, including the fallback, gets the change-password
        // title.
        tv_bar.setTvCenter(type == TYPE_FORGET_PWD ? "忘记密码" : "修改密码");

        lsv_msg.setResetMsgStyle();
        // 修改密码时只能是当前登录的手机号
        if (type == TYPE_CHANGE_PWD) {
            lsv_msg.setFirstText(UserMsgSF.getInstance().getUserPhone());
            // Locked, so the code is requested and verified only for the stored phone.
            lsv_msg.setEtfirstUnable();
        }
        lsv_msg.setLoginStyleClickListener(new LoginStyleView.LoginStyleClickListener() {
            @Override
            public void onSubmit() {
                // Both fields are read at tap time, so whatever is in them then is what gets
                // verified.
                netToCheckMsg(lsv_msg.getFirstText(), lsv_msg.getSecondText());
            }

            @Override
            public void onSecondClick() {
                getMessage(lsv_msg.getFirstText());
            }
        });

        lsv_pwd.setRestPwdStyle();
        lsv_pwd.setLoginStyleClickListener(new LoginStyleView.LoginStyleClickListener() {
            @Override
            public void onSubmit() {
                netToResetPwd(lsv_pwd.getFirstText(), lsv_pwd.getSecondText());
            }

            @Override
            public void onSecondClick() {
            }
        });
    }

    //获取验证码
    private void getMessage(String username) {
        // A true result means the phone input was rejected, and no code is requested.
        if (CheckInputUtil.checkPhoneInput(this, username)) {
            return;
        }
        GetMsgPresenter getMsgPresenter = new GetMsgPresenter(this);
        getMsgPresenter.setOnMsgSuccessListener(new GetMsgPresenter.OnMsgSuccessListener() {
            @Override
            public void onMsgOnSuccess() {
                // The countdown starts only after the code request succeeds.
                lsv_msg.startTextCount();
            }
        });
        // The same type string, for example "0" for a change, is later sent to verification and
        // reset.
        getMsgPresenter.getMsg(username, String.valueOf(type));
    }

    //验证验证码 通过后输入新密码
    private void netToCheckMsg(final String username, final String msg) {
        // Short-circuit: the code input is checked only after the phone passes.
        if (CheckInputUtil.checkPhoneInput(this, username) || CheckInputUtil.checkMsgInput(this, msg)) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("phoneNo", username);
        requestMap.put("verifiyCode", msg);
        requestMap.put("type", String.valueOf(type));
        HttpReq.build(this).setHttpMode(HttpReq.MODE_POST_JSON).setUrl(HttpDefaultUrl.VERIFICATE_LOGIN_MSG).setParamMap(requestMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object data) {
                        // Stored only on success, so the reset request reuses exactly the phone
                        // and code the server accepted.
                        phone = username;
                        msgCode = msg;
                        // Swapping visibility is what moves the user to step two; in this class,
                        // only this callback shows lsv_pwd.
                        lsv_msg.setVisibility(View.GONE);
                        lsv_pwd.setVisibility(View.VISIBLE);
                    }
                }).startRequest();
    }

    //重置密码
    private void netToResetPwd(String pwd, String pwdAgain) {
        // Each password goes through the same input check before the two are compared.
        if (CheckInputUtil.checkPwdInput(this, pwd) || CheckInputUtil.checkPwdInput(this, pwdAgain)) {
            return;
        }
        // Exact, case-sensitive match; for example abc123 and ABC123 are refused here.
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(this, "两次输入的密码不一致");
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        // The same three keys as verification, plus consPwd for the new password.
        requestMap.put("phoneNo", phone);
        requestMap.put("verifiyCode", msgCode);
        requestMap.put("type", String.valueOf(type));
        requestMap.put("consPwd", pwd);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_PUT).setUrl(HttpDefaultUrl.RESET_PWD).setParamMap(requestMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object data) {
                        ToastUtil.show(ResetPwdAc.this, "密码修改成功");
                        // Only the success path closes the screen.
                        finish();
                    }
                }).startRequest();
    }

    /**
     * Starts ResetPwdAc_, the subclass that assigns the view fields and then runs init. type
     * should be TYPE_CHANGE_PWD or TYPE_FORGET_PWD.
     */
    public static void launchAc(Context context, int type) {
        Intent intent = new Intent(context, ResetPwdAc_.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }
}
