/*
 * A serializable per-gun record with public, nullable fields. PileDetailGunListAdapter renders one
 * row for each record.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

public class ResMainPileChargeGunItemBean implements Serializable {
    public String gunName;
    public String gunStatus;
    public String power;
    public String timing;
    public String soc;
    public Integer ortMode;//充电模式
    public Integer totalTime;
    public String billPayNo;//支付的订单编号
    public String qrCode;//枪对应的二维码
}
