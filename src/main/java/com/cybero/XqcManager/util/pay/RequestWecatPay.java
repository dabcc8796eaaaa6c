/*
 * Creates a WeChat Pay order on the server and passes the returned fields to WechatPay to open the
 * WeChat payment screen. Unlike the Alipay flow, the optional OnWechatOrderListener is called
 * after invoke even when WeChat is not installed and only a toast was shown.
 */
package com.cybero.XqcManager.util.pay;

import android.content.Context;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class RequestWecatPay {
    private Context context;

    public void setOnWechatOrderListener(OnWechatOrderListener onWechatOrderListener) {
        this.onWechatOrderListener = onWechatOrderListener;
    }

    private OnWechatOrderListener onWechatOrderListener;

    public RequestWecatPay(Context context) {
        this.context = context;
    }

    /**
     * paramsMap is posted as JSON to url; the listener is read only when the response arrives, so
     * it can be set any time before that.
     */
    public void createOrder(Map<String, Object> paramsMap, String url) {
        HttpReq.build(context)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl(url)
                .setParamMap(paramsMap)
                .setHttpReqCallBack(new HttpReqCallBack<ResOrderWechat>(new TypeToken<ResBaseBean<ResOrderWechat>>() {
                }) {
                    @Override
                    public void succeed(final ResOrderWechat resOrderWechat) {
                        new WechatPay(context, resOrderWechat).invoke();
                        if (onWechatOrderListener != null) {
                            onWechatOrderListener.onWechatListener(resOrderWechat);
                        }
                    }
                })
                .startRequest();
    }

    public interface OnWechatOrderListener {
        void onWechatListener(ResOrderWechat resOrderWechat);
    }
}
