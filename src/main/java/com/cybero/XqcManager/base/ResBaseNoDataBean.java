package com.cybero.XqcManager.base;

/**
 * @Description: 接口返回数据 不含data
 * Read first for every reply, so the request helper can route on errorCode before the typed parse.
 */
public class ResBaseNoDataBean {
    public int errorCode;
    /**
     * Message that goes with a nonzero errorCode; may be null.
     */
    public String errorMsg;
}
