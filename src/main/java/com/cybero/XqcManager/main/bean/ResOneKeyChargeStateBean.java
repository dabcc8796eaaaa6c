/*
 * A serializable status reply. Its status follows the scan codes listed in the block comment above
 * billNo.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

public class ResOneKeyChargeStateBean implements Serializable {

    /*int 0: 扫描成功
    1：正在扫描
            2：扫描失败
            3：预约时间过短，无法预约*/
    public String billNo;
    public String msg;
    public String qrCode;
    public Integer status;
}
