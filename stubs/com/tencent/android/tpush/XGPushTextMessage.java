/*
 * Stand-in for the Tencent XG push SDK's XGPushTextMessage: written for this project's callers,
 * not the SDK's code. A push message as XGPushBaseReceiver hands it to the app.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String title;
    private final String content;

    XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * This stub has no getters, unlike the SDK's class, which offers getTitle and getContent.
     */
    @Override
    public String toString() {
        return "XGPushTextMessage{title=" + title + ", content=" + content + "}";
    }
}
