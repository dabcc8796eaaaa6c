/*
 * Consumer profile fields, all held as strings; Serializable, so the object can be passed whole
 * inside an Intent or Bundle.
 */
package com.cybero.XqcManager.personCenter.bean;

import java.io.Serializable;

public class ResUserDetail  implements Serializable {


    /**
     * "consId": 2901,
     * "consAuth": 1
     */

    public String consId;
    public String phoneNo;
    public String consName;
    public String consAuth;
    public String key;
    public String cid;
}
