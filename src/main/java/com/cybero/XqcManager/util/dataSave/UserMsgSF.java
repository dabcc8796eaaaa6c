/*
 * Singleton store in the APP_USER preference file for the logged-in user's identity values and the
 * currently selected station. Strings read null when absent and the int values -1, so -1 marks an
 * unset station id or timing flag. saveResUserDetail copies a server user record into five string
 * keys; clear() wipes every key, station values included.
 */
package com.cybero.XqcManager.util.dataSave;

import com.cybero.XqcManager.personCenter.bean.ResUserDetail;

/**
 * @Description: 用户信息缓存
 */
public class UserMsgSF extends BaseSF {

    private UserMsgSF() {
        super("APP_USER");
    }

    private static UserMsgSF userSF = null;
    private final String USER_ID = "USER_ID";
    private final String CONSAUTH = "consAuth";
    private final String USER_PHONE = "USER_PHONE";
    private final String CONS_NAME = "cons_name";

    private final String USER_KEY = "USER_KEY";
    //当前站点id和名称
    private final String CURRENT_STATION_ID = "CURRENT_STATION_ID";
    private final String CURRENT_STATION_NAME = "CURRENT_STATION_NAME";
    /**
     * Stored as an int, so an unset value reads as -1 and anything else is exactly what the caller
     * saved.
     */
    private final String CURRENT_STATION_IS_SUPPORT_TIMING = "CURRENT_STATION_IS_SUPPORT_TIMING";

    public static UserMsgSF getInstance() {
        synchronized (UserMsgSF.class) {
            if (userSF == null) {
                userSF = new UserMsgSF();
            }
        }
        return userSF;
    }

    public void saveUserId(String data) {
        setStrSetting(USER_ID, data);
    }

    public void saveConsauth(String data) {
        setStrSetting(CONSAUTH, data);
    }

    public void saveUserPhone(String data) {
        setStrSetting(USER_PHONE, data);
    }

    public void saveUserKey(String data) {
        setStrSetting(USER_KEY, data);
    }

    public void saveCurrentStationId(int data) {
        setIntSetting(CURRENT_STATION_ID, data);
    }

    public void saveCurrentStationName(String data) {
        setStrSetting(CURRENT_STATION_NAME, data);
    }

    public void saveCurrentStationIsSupportTiming(int data) {
        setIntSetting(CURRENT_STATION_IS_SUPPORT_TIMING, data);
    }

    public int getCurrentStationIsSupportTiming(){
        return getIntSetting(CURRENT_STATION_IS_SUPPORT_TIMING);
    }

    public String getUserId() {
        return getStrSetting(USER_ID);
    }

    public String getConsauth() {
        return getStrSetting(CONSAUTH);
    }

    public String getUserPhone() {
        return getStrSetting(USER_PHONE);
    }

    public String getUserKey() {
        return getStrSetting(USER_KEY);
    }

    public int getCurrentStationId() {
        // Returns -1 when no station has been saved since the last clear().
        return getIntSetting(CURRENT_STATION_ID);
    }

    public String getCurrentStationName() {
        return getStrSetting(CURRENT_STATION_NAME);
    }

    public void clear() {
        clearSetting();
    }

    public void saveConsName(String data) {
        setStrSetting(CONS_NAME, data);
    }

    public String getConsName() {
        return getStrSetting(CONS_NAME);
    }

    /**
     * Each field goes through its own commit, so this makes five separate disk writes; a null
     * argument throws before any is made. Station keys are left as they were.
     */
    public void saveResUserDetail(ResUserDetail data) {
        getInstance().saveUserId(data.consId);
        getInstance().saveUserKey(data.key);
        getInstance().saveUserPhone(data.phoneNo);
        getInstance().saveConsauth(data.consAuth);
        getInstance().saveConsName(data.consName);
    }
}
