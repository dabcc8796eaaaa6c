package com.cybero.XqcManager.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A station with its piles; each pile holds its own list of guns.
 */
public class ResMainPileChargeBean implements Serializable {
    public String stationName;//电站名称
    public Integer stationId;//电站id
    public Integer chargeType;//启动方式	Integer	必须	true	1:应答
    public ArrayList<ResMainPileChargeItemBean> list;
    //2:定时
    //3:充满为止
}
