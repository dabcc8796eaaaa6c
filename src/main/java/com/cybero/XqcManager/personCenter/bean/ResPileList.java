/*
 * Response wrapper whose only field is the list of piles.
 */
package com.cybero.XqcManager.personCenter.bean;

import java.util.List;

public class ResPileList {

    public List<ResPileBean> pileList;
}
