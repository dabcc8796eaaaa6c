package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Station found from a scanned QR code, with the start mode listed above.
 */
public class ResGetStationInfoByQrCodeBean implements Serializable {
    /**
     * stationName	string	必须	true	电站全称
     * stationId	Integer	必须	true	电站id
     * chargeType	int	必须	true	启动方式
     * 1:应答
     * 2:定时
     * 3:充满为止
     * *
     */
    public String stationName;
    public Integer stationId;
    public Integer chargeType;
    public String qrCode;
}
