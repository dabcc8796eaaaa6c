package com.cybero.XqcManager.util.show;

import android.util.Log;

/**
 * @Description: 日志工具
 */
public class LogUtil {

    private static final String TAG = "XqcManager";

    /**
     * The message is added to "" so a null one, such as a missing exception message, logs "null"
     * instead of throwing from android.util.Log.
     */
    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    /**
     * Debug level with the caller's tag. i(msg) and e(msg) use the app-wide TAG instead.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
