/*
 * Runs Alipay's PayTask.pay, a blocking call, off the main thread and posts the result string to
 * the given Handler as a Message whose what is FLAG_PAY_ZFB.
 */
package com.cybero.XqcManager.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * @Description: 支付宝支付线程
 */

public class ZFBPayThread extends Thread {
    /**
     * Handlers tell the Alipay result apart by this what value.
     */
    public static final int FLAG_PAY_ZFB = 1500;
    private Activity activity;
    private String payInfo;
    private Handler handler;

    public ZFBPayThread(Activity activity, Handler handler, String payParam) {
        this.activity = activity;
        this.handler = handler;
        this.payInfo = payParam;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        String s = alipay.pay(payInfo, true);
        Message message = handler.obtainMessage();
        message.what = FLAG_PAY_ZFB;
        message.obj = s;
        handler.sendMessage(message);
    }
}
