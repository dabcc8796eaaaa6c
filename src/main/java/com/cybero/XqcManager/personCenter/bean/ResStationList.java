/*
 * Response wrapper whose only field is the list of stations.
 */
package com.cybero.XqcManager.personCenter.bean;

import java.util.List;

public class ResStationList {


    /**
     * "pileList": [],
     * "stationList": []
     */

    public List<ResStationBean> stationList;


}
