package com.cybero.XqcManager.util.method;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cybero.XqcManager.XqcApp;

import java.util.UUID;

/**
 * @Description: 其他常用方法
 */
public class UtilOther {

    /**
     * 根据名称获取资源id, type 如 "mipmap"、"id"
     * Looked up in this app's package; an unknown name returns 0.
     */
    public static int getResIdByIdStr(Context context, String name, String type) {
        // Pass the bare name with type separate, e.g. name "ic_launcher" and type "mipmap".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative dp: 10dp at density 2.75
        // is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 颜色资源id 转 颜色值 (ARGB)
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * A new random UUID on every call, e.g. "3f2b...-...".
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取版本名, from the running app's package; "" when it cannot be read.
     */
    public static String getVersionName() {
        try {
            XqcApp app = XqcApp.getInstance();
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // versionName can be null when the manifest sets none. Only an exception maps to "".
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取应用名称, the label the launcher shows.
     */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return pm.getApplicationLabel(applicationInfo).toString();
    }
}
