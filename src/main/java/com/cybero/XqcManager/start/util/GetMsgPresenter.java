/*
 * Sends a verification-code request for a phone number and reports success through an optional
 * listener. A caller creates it with a Context, sets the listener, then calls getMsg; the request
 * is posted as JSON and the listener fires from the success callback.
 */
package com.cybero.XqcManager.start.util;

import android.content.Context;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class GetMsgPresenter {
    private Context mContext;
    public interface OnMsgSuccessListener{
        void onMsgOnSuccess();
    }
    /**
     * Null until set; getMsg still sends the request, but success then goes unreported.
     */
    private OnMsgSuccessListener onMsgSuccessListener;
    public void setOnMsgSuccessListener(OnMsgSuccessListener l){
        this.onMsgSuccessListener=l;
    }
    public static GetMsgPresenter newInstance(Context mContext){
        return new GetMsgPresenter(mContext);
    }


    public GetMsgPresenter(Context mContext){
        this.mContext=mContext;
    }

    public void getMsg(String phoneInput,String type){

        // Body keys phoneNo and type are sent exactly as given, with no validation here.
        HashMap<String,Object> getCodeParamMap=new HashMap<>();
        getCodeParamMap.put("phoneNo",phoneInput);
        getCodeParamMap.put("type",type);

        HttpReq.build(mContext).setUrl("/api/mgr/cons/verifiyCode/_send").setParamMap(getCodeParamMap)//添加参数
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {}) {
                    // The response data is parsed as a generic Object and ignored; only the fact
                    // of success is passed on.
                    @Override
                    public void succeed(Object dataT) {
                        if (onMsgSuccessListener != null) {
                            onMsgSuccessListener.onMsgOnSuccess();
                        }
                    }

                }).startRequest();
    }


}
