package com.cybero.XqcManager.personCenter.util;

import android.content.Context;

import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.cybero.XqcManager.util.dataSave.BaseSF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: 定时充电时间列表缓存
 * The whole list is stored as one JSON string; the checked entry is the time the user chose.
 */
public class ChargeSettingSaveUtil extends BaseSF {
    private static final String CHARGE_LIST = "CHARGE_LIST";

    private ChargeSettingSaveUtil() {
        // Every instance uses the same "APP_CHARGE_SETTING" store, so a fresh instance per call
        // reads and writes the same data.
        super("APP_CHARGE_SETTING");
    }

    /**
     * Returns null until a list has been saved, and again after clear.
     */
    public static List<ChargeSettingBean> getChargeList(Context context) {
        String json = new ChargeSettingSaveUtil().getStrSetting(CHARGE_LIST);
        if (json == null) {
            return null;
        }
        // A list saved as null is stored as "null", which Gson reads back as null.
        return new Gson().fromJson(json, new TypeToken<List<ChargeSettingBean>>() {
        }.getType());
    }

    public static void saveChargeList(Context context, List<ChargeSettingBean> list) {
        // The whole list is replaced; saving a single entry drops all the others.
        new ChargeSettingSaveUtil().setStrSetting(CHARGE_LIST, new Gson().toJson(list));
    }

    /**
     * 用户选中的定时时间, e.g. "08:30"; null when no entry is checked or nothing is saved.
     */
    public static String getUserChooseTime(Context context) {
        List<ChargeSettingBean> list = getChargeList(context);
        if (list == null) {
            return null;
        }
        // If more than one entry is checked, the first one wins.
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
        new ChargeSettingSaveUtil().clearSetting();
    }
}
