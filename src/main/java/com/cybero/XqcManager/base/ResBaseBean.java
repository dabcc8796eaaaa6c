package com.cybero.XqcManager.base;

/**
 * @Description: 接口返回数据 base bean
 * errorCode 0 means success; data is then parsed as T through the callback's TypeToken.
 */
public class ResBaseBean<T> {
    public int errorCode;
    public String errorMsg;
    /**
     * Left null by the parse when the reply has no data field.
     */
    public T data;
}
