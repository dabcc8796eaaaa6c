/*
 * A serializable holder of pileName, gunName and billPayNo, all public nullable strings.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

public class ResStartChargeBean implements Serializable {
    public String pileName;
    public String gunName;
    public String billPayNo;

}
