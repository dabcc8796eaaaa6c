/*
 * Callback base that turns a server response into a typed bean and receives the outcomes HttpReq
 * reports; only succeed must be overridden, and every other hook does nothing by default.
 */
package com.cybero.XqcManager.util.httpOptimization;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.base.ResBaseNoDataBean;
import com.cybero.XqcManager.util.show.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * 接口访问回调
 */

public abstract class HttpReqCallBack<E> {
    /**
     * Stays null when the deprecated no-argument constructor is used; parseJson then throws inside
     * its try and returns null.
     */
    private TypeToken<ResBaseBean<E>> typeToken = null;

    @Deprecated
    public HttpReqCallBack(){

    }

    public HttpReqCallBack(TypeToken<ResBaseBean<E>> typeToken){
        this.typeToken = typeToken;
    }

    /**
     * Deserializes the whole body into ResBaseBean<E> using the token's type, and returns null
     * after logging any exception.
     */
    public ResBaseBean parseJson(String result) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(result, typeToken.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    //失败回调
    public void onUnSucceed(int errorCode, String errorMsg) {
    }

    //失败回调
    public void onUnSucceed(ResBaseNoDataBean resBaseNoDataBean) {
    }

    //最后一步 请求成功 data 有数据
    public abstract void succeed(E data);

    //用户被冻结 回调
    public void onUserFrozen(){}

    public void onToastDismiss(){}

    public void onCancelRetry(){}

    public void onHttpError(){}

    public void onFailure(String msg){}

}
