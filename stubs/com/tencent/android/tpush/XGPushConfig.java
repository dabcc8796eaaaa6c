/*
 * Stand-in for the Tencent XG push SDK's XGPushConfig: written for this project's callers, not the
 * SDK's code. There is no push service here, so the settings are only logged.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

    private static final String TAG = "XGPushConfig";

    private XGPushConfig() {
    }

    public static void enableOtherPush(Context context, boolean enable) {
        Log.d(TAG, "enableOtherPush " + enable + " (no push service here)");
    }

    public static void setMiPushAppId(Context context, String appId) {
        Log.d(TAG, "setMiPushAppId (no push service here)");
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        Log.d(TAG, "setMiPushAppKey (no push service here)");
    }
}
