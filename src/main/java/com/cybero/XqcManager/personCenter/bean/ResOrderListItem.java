/*
 * One row of the order list as read by OrderListAdapter. Boxed types let missing values stay null,
 * and OrderListAdapter checks startTime and carLicense for that.
 */
package com.cybero.XqcManager.personCenter.bean;

import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;

public class ResOrderListItem extends RefreshAdapterBaseBean {

    /**
     * "billPayId": 3,
     * "billPayNo": "661202233008311",
     * "chgPower": 0.82,
     * "pileNo": "1",
     * "pileName": "桩1",
     * "gumPoint": "B",
     * "stationName": "青岛测试桩",
     * "startTime": 1606911368000
     */

    public Long startTime;
    public String stationName;
    public Double chgPower;
    public String pileName;
    public String billPayNo;
    public String gumPoint;
    public String carLicense;
    public Integer billPayId;
}
