package com.cybero.XqcManager.util.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 信鸽推送账号(cId)缓存
 * Kept in its own file, so clearing the user data on logout leaves the push account in place.
 */
public class CIdSaveUtil {
    private static final String SP_NAME = "APP_PUSH";
    private static final String C_ID = "C_ID";

    /**
     * Returns null until saveCId has been called once.
     */
    public static String getcId(Context context) {
        return getSharedPreferences(context).getString(C_ID, null);
    }

    public static void saveCId(Context context, String cId) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(C_ID, cId);
        edit.commit();
    }

    /**
     * Same naming as BaseSF: the package name prefixes the file name.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_" + SP_NAME, Context.MODE_PRIVATE);
    }
}
