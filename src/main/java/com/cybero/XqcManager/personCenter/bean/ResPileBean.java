/*
 * A charging pile's id and name, plus a check flag toggled through FilterBeanAdapter.
 */
package com.cybero.XqcManager.personCenter.bean;

public class ResPileBean {


    /**
     * "pileId": 1,
     * "pileName": "桩1"
     */

    public int pileId;
    public String pileName;
    public boolean isChecked;
}
