package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Station entry with a name and id only.
 */
public class ResMainStationListItemBean implements Serializable {
    public String stationName;//	string	true	电站名称
    public Integer stationId;//	int	true	电站ID


}
