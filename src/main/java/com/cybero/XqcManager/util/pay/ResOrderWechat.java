/*
 * Server reply for a WeChat order; WechatPay copies every field except rechargeBillNo into a
 * PayReq.
 */
package com.cybero.XqcManager.util.pay;

import java.io.Serializable;

public class ResOrderWechat implements Serializable {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String rechargeBillNo;
}
