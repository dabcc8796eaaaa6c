/*
 * A station's id and name, plus a check flag set through FilterBeanAdapter.
 */
package com.cybero.XqcManager.personCenter.bean;

public class ResStationBean {


    /**
     * "stationId": 1,
     * "stationName": "青岛测试桩"
     */

    public int stationId;
    public String stationName;
    public boolean isChecked;
}
