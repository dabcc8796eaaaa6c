/*
 * Server reply for an Alipay order: signed order string and bill number.
 */
package com.cybero.XqcManager.util.pay;

import java.io.Serializable;

public class ResAliSigned implements Serializable {

    public String signedParams;
    public String rechargeBillNo;
}
