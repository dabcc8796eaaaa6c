/*
 * Stand-in for the Tencent XG push SDK's XGPushManager: written for this project's callers, not
 * the SDK's code. There is no push server here: registration always fails through the callback,
 * and binding an account is only logged.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    private static final String TAG = "XGPushManager";

    /** The error code registerPush reports: no push server is reachable here. */
    private static final int ERROR_NO_PUSH_SERVER = -1;

    private XGPushManager() {
    }

    /** Reports at once, through callback.onFail, that no push server is here. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        Log.w(TAG, "registerPush: no push server here");
        if (callback != null) {
            callback.onFail(null, ERROR_NO_PUSH_SERVER, "no push server here: this build has no push service");
        }
    }

    public static void bindAccount(Context context, String account) {
        Log.d(TAG, "bindAccount " + account + ": not sent, no push server here");
    }
}
