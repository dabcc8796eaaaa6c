/*
 * A serializable per-pile record. Its list field holds that pile's gun records and may be null.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResMainPileChargeItemBean implements Serializable {
    public Integer pileId;
    public Integer pileTotal;
    public String pileName;
    public String pileStatus;
    public ArrayList<ResMainPileChargeGunItemBean> list;
}
