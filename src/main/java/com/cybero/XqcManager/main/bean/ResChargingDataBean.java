package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Live data for one charge order; several numbers come as strings and are shown as received.
 */
public class ResChargingDataBean implements Serializable {

    /**
     * licensePlate			车牌号
     * orderStatus			订单状态
     * 0:充电中
     * 1:充电完成
     * 2:充电异常
     * 3:已预约
     * startTime			开始时间
     * totalTime			时长
     * batterySoc			电池SOC
     * chargePower			充电电量
     * costMoney			消耗金额
     * voltage
     * 输出电压
     * aCurrent	is	true	输出电流
     * dataTime			数据时间
     * batteryTmp			温度
     */

    public String licensePlate;
    public Integer orderStatus;
    public Long startTime;
    /**
     * Passed to TimeParseUtil, which treats it as seconds.
     */
    public Integer totalTime;
    public Double batterySoc;
    public String chargePower;
    public String costMoney;
    public String voltage;
    public String aCurrent;
    public Long dataTime;
    public String batteryTmp;
}
