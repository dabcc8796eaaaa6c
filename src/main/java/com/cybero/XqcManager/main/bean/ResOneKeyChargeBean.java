package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Reply to a one-key charge start.
 */
public class ResOneKeyChargeBean implements Serializable {
    public String billPayNo;//	string	是	true	订单号
    public String msg;//	string	true	后台返回消息
    public String qrCode;//	string	true	二维码
}
