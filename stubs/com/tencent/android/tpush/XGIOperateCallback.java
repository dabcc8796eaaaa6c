/*
 * Stand-in for the Tencent XG push SDK's XGIOperateCallback: written for this project's callers,
 * not the SDK's code. The outcome of a push operation such as registerPush.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
