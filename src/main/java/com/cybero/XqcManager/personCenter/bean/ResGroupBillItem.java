/*
 * Response model for one billing month: the month text, the month's total and the list of
 * individual group bills that GroupBillAdapter turns into rows under a month header.
 */
package com.cybero.XqcManager.personCenter.bean;

import com.cybero.XqcManager.base.ResUtilDescBean;
import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;

import java.util.List;

public class ResGroupBillItem extends RefreshAdapterBaseBean {

    /**
     * "groupBillMonth": "202012",
     * "groupBillAmount": 1,
     * "groupBillMonthList": []
     */

    public String groupBillMonth;
    public Double groupBillAmount;

    /**
     * May be null, and then the adapter shows only the month header.
     */
    public List<GroupBlillMonth> groupBillMonthList;

    /**
     * A single bill in the month; its date, amount, status object and contract name are what the
     * bill rows read.
     */
    public static class GroupBlillMonth {
        /**
         * "groupId": 244753,
         * "groupName": "11家庭户#",
         * "groupBillDate": 1606838513980,
         * "amount": 0,
         * "autoPayAmount": 0,
         * "groupBillStatus": {},
         * "paidTime": 0,
         * "contractId": 1,
         * "contractName": "11111111111111111111111111111111111111",
         * "rackRentalContractId": 3,
         * "rackRentalContractName": "11",
         * "stationId": 1391
         */

        public Long groupBillDate;
        public Double amount;
        public ResUtilDescBean groupBillStatus;
        public String contractName;

        /**
         * Status id that marks a bill as unpaid; GroupBillAdapter shows every other id as paid.
         */
        public final static String GROUP_BILL_STATUS_UNPAID = "0";
    }
}
