/*
 * Both fields start as empty strings instead of null.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

public class ResDebugUrlItem implements Serializable {
    public String urldesc="";
    public String url="";
}
