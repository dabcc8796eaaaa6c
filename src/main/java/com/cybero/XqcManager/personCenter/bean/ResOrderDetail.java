/*
 * Response model for one charge order's detail. Most values, including amounts, prices and times,
 * are declared as strings, while the four numbered service prices are Doubles. The energy and
 * price fields come in four numbered parallel slots.
 */
package com.cybero.XqcManager.personCenter.bean;

public class ResOrderDetail {

    /**
     * "amount": 96.3,
     * "pileName": "桩1",
     * "pileNo": "1",
     * "stationName": "青岛测试桩",
     * "chgPower": 1065
     * "singlePrice": 0.8,
     * "servPrice": 0.1,
     * "gumPoint": "A",
     * "startTime": "2020-12-02 11:56:11",
     * "endTime": "2020-12-02 12:04:59",
     *  "isDiffPrice": 0
     */

    public Double servPrice4;
    public Double servPrice3;
    public Double servPrice2;
    public Double servPrice1;

    public String qrCode;
    public String endTime;
    public String singlePrice;
    public String servFee;
    public String prcZxygz4;
    public String prcZxygz3;
    public String prcZxygz2;
    public String prcZxygz1;
    public String powerZxyg4;
    public String powerZxyg3;
    public String powerZxyg2;
    public String powerZxyg1;
    public String licensePlate;
    public String gumPoint;
    public String elceFee;
    public String billPayId;
    public String startTime;
    public String consName;
    public String pileNo;
    public String stationName;
    public String pileName;
    public String amount;
    public String chgPower;
    public String servPrice;
    public String billPayNo;
    /**
     * A primitive int, so it starts at 0 rather than null.
     */
    public int isDiffPrice;
    public String groupName;
    /**
     * Starts as null, the same as the other reference fields, with the initializer only stating it
     * openly.
     */
    public String stopReason = null;

}
