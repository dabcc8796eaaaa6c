/*
 * One recharge entry for RechargeRecordAdapter: who recharged, a type object whose desc is shown,
 * the amount and the creation time.
 */
package com.cybero.XqcManager.personCenter.bean;

import com.cybero.XqcManager.base.ResUtilDescBean;
import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;

public class ResRechargeRecord extends RefreshAdapterBaseBean {

    /**
     * "consId": 2592,
     * "rechargeType": {},
     * "amount": 5000
     * "createTime": 1605070880587,
     */

    public String consName;
    public ResUtilDescBean rechargeType;
    public Double amount;
    public Long createTime;


}
