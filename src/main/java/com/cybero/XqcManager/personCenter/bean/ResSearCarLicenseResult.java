/*
 * One car plate search hit, holding a vehicle id and plate text, listed by CarLicenseAdapter.
 */
package com.cybero.XqcManager.personCenter.bean;

import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;

public class ResSearCarLicenseResult extends RefreshAdapterBaseBean {

    /**
     * "vehicleId": 2
     */

    public int vehicleId;
    public String licensePlate;
}
