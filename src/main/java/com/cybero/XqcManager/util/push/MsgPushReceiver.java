/*
 * Each pushed text message is logged, then announced on the default EventBus as an
 * EventBeanForUpdateMsgPoints carrying false, so any subscriber learns that a new, not yet read
 * message has arrived.
 */
package com.cybero.XqcManager.util.push;

import android.content.Context;

import com.cybero.XqcManager.util.show.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 信鸽推送消息接收, 收到新消息时通知首页显示未读消息图标
 */
public class MsgPushReceiver extends XGPushBaseReceiver {
    private static final String TAG = "MsgPushReceiver";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtil.d(TAG, "onTextMessage " + message);
        EventBus.getDefault().post(new EventBeanForUpdateMsgPoints(false));
    }
}
