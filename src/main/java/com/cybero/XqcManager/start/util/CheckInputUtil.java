/*
 * Validates login input lengths and shows a toast when a value fails; each check returns true for
 * invalid input and false for acceptable input, so callers stop when it returns true.
 */
package com.cybero.XqcManager.start.util;

import android.content.Context;
import android.text.TextUtils;

import com.cybero.XqcManager.util.show.ToastUtil;

public class CheckInputUtil {
    /**
     * Accepts exactly 11 characters, so null, empty or a 10-character value all toast and return
     * true.
     */
    public static boolean checkPhoneInput(Context mContext, String phoneStr) {
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return true;
        }
        return false;
    }

    public static boolean checkMsgInput(Context mContext, String msgStr) {
        if (TextUtils.isEmpty(msgStr) || msgStr.length() != 6) {
            ToastUtil.show(mContext, "请输入正确的验证码");
            return true;
        }
        return false;
    }

    public static boolean checkPwdInput(Context mContext, String pwdStr) {
        if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 6) {
            ToastUtil.show(mContext, "请输入正确的密码");
            return true;
        }
        return false;
    }

}
