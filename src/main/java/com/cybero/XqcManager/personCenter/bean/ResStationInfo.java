/*
 * Response model with separate lists of piles and stations, where each element is typed by a
 * nested class whose sample JSON sits in its comment.
 */
package com.cybero.XqcManager.personCenter.bean;

import java.util.List;

public class ResStationInfo {
    public List<PileInfo> pileList;
    public List<StationInfo> stationList;

    static class PileInfo {
        /**
         * "pileId": 1,
         * "pileName": "桩1"
         */
    }

    static class StationInfo {
        /**
         * "stationId": 1,
         * "stationName": "青岛测试桩"
         */
    }
}
