/*
 * Builds a WeChat PayReq from a server order and sends it through the WeChat SDK, or shows a toast
 * when WeChat is not installed.
 */
package com.cybero.XqcManager.util.pay;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPay {
    private ResOrderWechat weiXinPayBean;
    private Context mContext;

    public WechatPay(Context mContext, ResOrderWechat weiXinPayBean) {
        this.weiXinPayBean = weiXinPayBean;
        this.mContext = mContext;
    }

    public void invoke() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        PayReq req = new PayReq();
        req.appId = weiXinPayBean.appId;
        req.partnerId = weiXinPayBean.partnerId;
        req.prepayId = weiXinPayBean.prepayId;
        req.nonceStr = weiXinPayBean.nonceStr;
        req.timeStamp = weiXinPayBean.timeStamp;
        // packageValue and extData are fixed values here rather than coming from the order.
        req.packageValue = "Sign=WXPay";
        req.sign = weiXinPayBean.sign;
        req.extData = "app data";

        // Nothing is sent without the WeChat app, and the caller is not told which branch ran.
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            ToastUtil.show(mContext, mContext.getString(R.string.not_weixin_installed));
        }
    }
}
