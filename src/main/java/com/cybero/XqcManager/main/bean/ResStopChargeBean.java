package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Settlement after stopping a charge, with the units listed above.
 */
public class ResStopChargeBean implements Serializable {
    /**
     * billPayNo	string	必须	是	订单号
     * msg	String	必须	是	提示消息
     * licensePlate	string	必须	是	车牌号
     * amount	Double	必须	是	扣款金额(元)
     * time	Integer	必须	是	充电时长(分钟)
     * chgPower	Double	必须	是	充电电量(度)
     */

    public String billPayNo;
    public String msg;
    public String licensePlate;
    public Double amount;
    public Integer time;
    public Double chgPower;
}
