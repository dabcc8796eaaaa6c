/*
 * Base for the app's preference stores: each subclass picks a file suffix, and the protected
 * helpers read and write typed values in that private SharedPreferences file. Writes commit
 * synchronously, and reads fall back to fixed defaults.
 */
package com.cybero.XqcManager.util.dataSave;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybero.XqcManager.XqcApp;

/**
 * @Description: sharePreference 基类
 */
public class BaseSF {
    private SharedPreferences sharedPreferences;

    protected BaseSF(String mySharedPreference) {
        sharedPreferences = getSharedPreferences(XqcApp.getInstance(), mySharedPreference);
    }

    protected void setStrSetting(String k, String str) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(k, str);
        // commit() writes on the calling thread; its success flag is ignored here and in the other
        // writers.
        edit.commit();
    }

    protected void setIntSetting(String k, int i) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(k, i);
        edit.commit();
    }

    protected void setBooSetting(String k, boolean bol) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(k, bol);
        edit.commit();
    }

    protected String getStrSetting(String k) {
        // Absent keys read as null here, false for booleans and -1 for ints, so a stored false or
        // -1 looks the same as a missing key.
        return sharedPreferences.getString(k, null);
    }

    protected boolean getBooleanSetting(String k) {
        return sharedPreferences.getBoolean(k, false);
    }

    protected int getIntSetting(String k) {
        return sharedPreferences.getInt(k, -1);
    }

    protected void removeSetting(String k) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(k);
        edit.commit();
    }

    protected void clearSetting() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    private SharedPreferences getSharedPreferences(Context context, String mySharedPreference) {
        // File name is package name, underscore and suffix; suffix APP_USER gives
        // <package>_APP_USER.
        return context.getSharedPreferences(context.getPackageName() + "_" + mySharedPreference, Context.MODE_PRIVATE);
    }

}
