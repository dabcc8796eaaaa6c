/*
 * Creates an Alipay order on the server and hands the returned signed order string to
 * ZFBPayThread, which reports the payment result to the Handler passed in. The optional
 * OnAliOrderListener is told about the order only after the payment thread has been started; if
 * Alipay is not installed a toast is shown and neither the thread nor the listener runs.
 */
package com.cybero.XqcManager.util.pay;

import android.app.Activity;
import android.os.Handler;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class RequestAliPay {

    /**
     * Must be an Activity because ZFBPayThread hands it to Alipay's PayTask.
     */
    private Activity mContext;
    /**
     * Receives the payment result message with what set to ZFBPayThread.FLAG_PAY_ZFB.
     */
    private Handler handler;

    public void setOnAliOrderListener(OnAliOrderListener onAliOrderListener) {
        this.onAliOrderListener = onAliOrderListener;
    }

    private OnAliOrderListener onAliOrderListener;

    public RequestAliPay(Activity mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * paramsMap is posted as JSON to url; the listener is read only when the response arrives, so
     * set it before then.
     */
    public void createOrder(Map<String, Object> paramsMap, String url) {
        HttpReq.build(mContext)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl(url)
                .setParamMap(paramsMap)
                .setHttpReqCallBack(new HttpReqCallBack<ResAliSigned>(new TypeToken<ResBaseBean<ResAliSigned>>() {
                }) {
                    @Override
                    public void succeed(ResAliSigned resAliSigned) {
                        //提示
                        if (!isInstallZFBApp()) {
                            ToastUtil.show(mContext, mContext.getString(R.string.not_install_alipay_phone));
                            return;
                        }
                        startPayThread(resAliSigned.signedParams);
                        if (onAliOrderListener != null) {
                            onAliOrderListener.onAliListener(resAliSigned);
                        }
                    }
                })
                .startRequest();
    }

    /**
     * 开启支付宝支付线程
     */
    private void startPayThread(String payParam) {
        ZFBPayThread zfbPayThread = new ZFBPayThread(mContext, handler, payParam);
        zfbPayThread.start();
    }

    /**
     * 是否安装支付宝app
     */
    private boolean isInstallZFBApp() {
        return CheckAppInstalled.isInstallApp(mContext, CheckAppInstalled.ALIPAY_PACKAGE_NAME);
    }

    public interface OnAliOrderListener {
        void onAliListener(ResAliSigned resAliSigned);
    }
}
