package com.cybero.XqcManager.personCenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: 定时充电时间列表缓存
 * The whole list is stored as one JSON string; the checked entry is the time the user chose.
 */
public class ChargeSettingSaveUtil {
    private static final String SP_NAME = "APP_CHARGE_SETTING";
    private static final String CHARGE_LIST = "CHARGE_LIST";

    /**
     * Returns null until a list has been saved, and again after clear.
     */
    public static List<ChargeSettingBean> getChargeList(Context context) {
        String json = getSharedPreferences(context).getString(CHARGE_LIST, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<ChargeSettingBean>>() {
        }.getType());
    }

    public static void saveChargeList(Context context, List<ChargeSettingBean> list) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(CHARGE_LIST, new Gson().toJson(list));
        edit.commit();
    }

    /**
     * 用户选中的定时时间, e.g. "08:30"; null when no entry is checked or nothing is saved.
     */
    public static String getUserChooseTime(Context context) {
        List<ChargeSettingBean> list = getChargeList(context);
        if (list == null) {
            return null;
        }
        for (ChargeSettingBean bean : list) {
            if (bean.isChecked) {
                return bean.time;
            }
        }
        return null;
    }

    /**
     * Drops the saved list, for example when logging out.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Same naming as BaseSF: the package name prefixes the file name.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_" + SP_NAME, Context.MODE_PRIVATE);
    }
}
