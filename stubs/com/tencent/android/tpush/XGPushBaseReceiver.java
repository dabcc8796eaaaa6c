/*
 * Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: written for this project's callers,
 * not the SDK's code. There is no push server here; a push message is delivered to the app as a
 * broadcast of ACTION_PUSH_MESSAGE (with EXTRA_TITLE and EXTRA_CONTENT), which this base turns
 * into the receiver's onTextMessage.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    /** A push message delivered to the app. */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
