/*
 * Reports whether a package is installed by asking PackageManager for its info; a
 * NameNotFoundException leaves the info null and gives false. RequestAliPay uses it with the
 * Alipay package name.
 */
package com.cybero.XqcManager.util.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CheckAppInstalled {

    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    public static final String map_Package_Name = "com.autonavi.minimap";


    public static boolean isInstallApp(Context mContext, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
