package com.cybero.XqcManager.util.push;

import android.content.Context;

import com.cybero.XqcManager.util.dataSave.BaseSF;

/**
 * @Description: 信鸽推送账号(cId)缓存
 * Kept in its own file, so clearing the user data on logout leaves the push account in place.
 */
public class CIdSaveUtil extends BaseSF {
    private static final String C_ID = "C_ID";

    /**
     * Private, so callers go through the static methods. Each call builds a fresh instance over
     * the "APP_PUSH" file.
     */
    private CIdSaveUtil() {
        super("APP_PUSH");
    }

    /**
     * Returns null until saveCId has been called once.
     */
    public static String getcId(Context context) {
        return new CIdSaveUtil().getStrSetting(C_ID);
    }

    public static void saveCId(Context context, String cId) {
        new CIdSaveUtil().setStrSetting(C_ID, cId);
    }
}
