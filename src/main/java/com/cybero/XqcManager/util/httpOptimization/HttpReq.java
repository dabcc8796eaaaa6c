/*
 * Builds and sends one HTTP request to the app's server and hands the outcome to an
 * HttpReqCallBack on the main thread. The constructor, reached through build, fills a parameter
 * map with login and device values. Chained setters then set the mode, URL, extra parameters,
 * callback and dialog options, and startRequest must come last. startRequest checks the network,
 * URL and callback, then sends GET, JSON POST or JSON PUT through getCall, which runs the call on
 * a new thread and posts the result back. Bodies go to resParse, which routes by the server's
 * errorCode; failures open a shared error dialog whose retry calls startRequest again.
 */
package com.cybero.XqcManager.util.httpOptimization;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.XqcApp;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.base.ResBaseNoDataBean;
import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.LogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.DialogForHttpError;
import com.cybero.XqcManager.util.view.DialogForHttpReqLoading;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 自定义http请求
 */

public class HttpReq {

    /**
     * The three values startRequest dispatches on; any other value only shows a toast and sends
     * nothing.
     */
    public static final int MODE_POST_JSON = 1;
    public static final int MODE_GET = 2;
    public static final int MODE_PUT = 3;
    private int httpMode = MODE_POST_JSON; //默认为MODE_POST_JSON

    /**
     * Static, so it is shared by every HttpReq instance: while one error dialog is showing,
     * showDialogForHttpError opens no second one, whichever request asks.
     */
    private static DialogForHttpError dialogForHttpError;

    private String url;
    /**
     * Sent as the JSON body for POST and PUT and as the query string for GET; filled first by the
     * constructor, then by setParamMap.
     */
    private Map<String,Object> paramMap = new HashMap<>();
    /**
     * Bound to the main looper; every result is posted through it, so callback methods and dialog
     * work run on the main thread even though the call itself runs on a worker thread.
     */
    private Handler handler;
    private OkHttpClient okHttpClient;
    private Request.Builder bilder;
    private HttpReqCallBack httpReqCallBack;
    /**
     * When true, an unhandled non-zero errorCode shows a toast dialog; when false it goes to the
     * onUnSucceed callbacks instead.
     */
    private boolean isShowToast = true;//接口返回错误 是否显示dialog
    private boolean isShowDialogErrorLine2 = false;
    private Context context;

    private Dialog dialogForLoading;

    private HttpReq() {}

    private HttpReq(Context context) {
        //获取主线程的handler
        handler = new Handler(context.getMainLooper());
        this.context = context;
        //初始化okhttpclient
        //缓存对象只被创建, 未设置到client上
        File httpCacheDirectory = new File(XqcApp.getInstance().getCacheDir(), "xqc");
        Cache cache = new Cache(httpCacheDirectory, 15 * 1024 * 1024);
        // Connect, read and write each allow 60 seconds before OkHttp throws, and only then does
        // the IOException path in getCall run.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        //默认为DialogForHttpReqLoading
        dialogForLoading = new DialogForHttpReqLoading(context);

        // One builder per instance, so a retry from the error dialog reuses it, and setting url
        // again replaces the earlier URL.
        bilder = new Request.Builder();

        // Asks the server to close the connection after each response.
        bilder.addHeader("Connection","close");

        //通用请求参数
        LogUtil.i("------------------------请求通用参数-----------------------------------------");
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        String consauth = UserMsgSF.getInstance().getConsauth();
        String appFrom = XqcApp.getInstance().getString(R.string.app_from);
        // The three login values are added only together: if any one is empty, none is sent, while
        // appFrom and app_system are always added.
        if (!TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(userKey)
                && !TextUtils.isEmpty(consauth)) {
            paramMap.put("consId", userId);
            LogUtil.i("------------------------consId = " + userId + "-----------------------------------------");
            paramMap.put("key", userKey);
            LogUtil.i("------------------------key = ***-----------------------------------------");
            paramMap.put("consAuth", consauth);
            LogUtil.i("------------------------consAuth = ***-----------------------------------------");
        }
        paramMap.put("appFrom", appFrom);
        LogUtil.i("------------------------appFrom = " + appFrom + "-----------------------------------------");

        paramMap.put("app_system","android");

    }

    public static HttpReq build(Context context) {
        return new HttpReq(context);
    }

    public HttpReq setHttpMode(int httpMode) {
        this.httpMode = httpMode;
        return this;
    }

    public HttpReq setUrl(String url) {
        this.url = HttpDefaultUrl.BASE_URL + url;
        return this;
    }

    /**
     * Copies entries over the defaults from the constructor, so a caller key such as appFrom
     * replaces the default value. Entries with an empty key or a null value are skipped, and a
     * null map changes nothing.
     */
    public HttpReq setParamMap(Map<String, Object> paramMapTemp) {
        if (paramMapTemp == null){
            return this;
        }
        Set<Map.Entry<String, Object>> entrySet = paramMapTemp.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!TextUtils.isEmpty(key) && value != null){
                paramMap.put(key, value);
            }
        }
        return this;
    }

    public HttpReq setHttpReqCallBack(HttpReqCallBack httpReqCallBack) {
        this.httpReqCallBack = httpReqCallBack;
        return this;
    }

    public HttpReq setDialogForLoading(Dialog dialogForLoading) {
        this.dialogForLoading = dialogForLoading;
        return this;
    }

    public HttpReq setIsShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
        return this;
    }

    public HttpReq setIsShowDialogForErrorLine2(boolean isShowDialogErrorLine2) {
        this.isShowDialogErrorLine2 = isShowDialogErrorLine2;
        return this;
    }

    /**
     * The checks run in order and each one stops the request. Only the network check opens the
     * error dialog; the other two show a toast. Because setUrl prefixes BASE_URL, the URL check
     * only catches a request whose URL was never set.
     */
    public void startRequest() {
        //判断有无网络
        if (!checkNetwork(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(context, "请设置接口地址\nsetUrl(String url)");
            return;
        }
        if (httpReqCallBack == null) {
            ToastUtil.show(context, "请设置接口回调接口\nsetHttpReqCallBack(HttpReqCallBack httpReqCallBack)");
            return;
        }
        if (httpMode == MODE_POST_JSON) {
            doPostJson(bilder);
        } else if (httpMode == MODE_GET) {
            doGet(bilder);
        } else if (httpMode == MODE_PUT) {
            doPutJson(bilder);
        } else {
            ToastUtil.show(context, "设置接口类型错误\nsetHttpMode(int httpMode)");
        }
    }

    /**
     * Appends every parameter as key=value followed by &, then drops the last &. For example, a
     * map holding only appFrom=a and app_system=android gives url?appFrom=a&app_system=android, in
     * HashMap iteration order, with each value written through its toString.
     */
    private void doGet(Request.Builder bilder) {
        String realUrl = url;
        if (paramMap != null && paramMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = paramMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            realUrl = url + "?" + sb.substring(0, sb.length() - 1);
        }
        final Request request = bilder.url(realUrl)
                .build();
        getCall(request);
    }

    private void doPostJson(Request.Builder bilder) {
        // POST and PUT both serialize the whole parameter map with Gson, so the common login and
        // device parameters travel inside the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(paramMap));
        final Request request = bilder.url(url)
                .post(body)
                .build();
        getCall(request);
    }

    private void doPutJson(Request.Builder bilder) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(paramMap));
        final Request request = bilder.url(url)
                .put(body)
                .build();
        getCall(request);
    }

    /**
     * Runs the blocking OkHttp call on a new thread, reads the body there, and posts all handling
     * back to the main thread. The loader is shown before the thread starts and each posted branch
     * dismisses it.
     */
    private void getCall(final Request request) {
        LogUtil.i("请求格式(postjson=1, get=2, put=3)===" + httpMode);
        LogUtil.i("请求格式路径:" + url);
        //日志中不输出认证参数
        Map<String, Object> logParamMap = new HashMap<>(paramMap);
        logParamMap.remove("key");
        logParamMap.remove("consAuth");
        LogUtil.i("请求参数:" + new Gson().toJson(logParamMap));
        //开始请求
        showLoading();//显示ProgressDialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = okHttpClient.newCall(request).execute();
                    // The body is read on the worker thread; an IOException while reading it takes
                    // the same path as a failed call.
                    final String res = response.body().string();//可以转化成json
                    //主线程里面
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only 200 is parsed. Any other status, including other 2xx codes,
                                // shows the generic error dialog and is then handed to onFailure.
                                if (response.code() == 200) {
                                    dismissDialogForHttpErroe();
                                    resParse(res);
                                } else {
                                    LogUtil.e(url + "response.code()--------" + response.code());
                                    showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                    httpReqCallBack.onFailure("HTTP " + response.code());
                                }
                                dismissLoading();
                            } catch (Exception e) {
                                // A body that cannot be read, or a callback that throws, still
                                // closes the loader and reaches the caller as a failure.
                                e.printStackTrace();
                                LogUtil.e(e.getMessage());
                                dismissLoading();
                                httpReqCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.e(url + "\n网络请求异常--------" + e.getMessage());
                                // fillInStackTrace returns the same exception object, so these
                                // checks test the type of e itself. Only a timeout gets the time-out
                                // dialog; every other IOException gets the server-error one. The
                                // failure then goes to onFailure with the exception's message.
                                if (e.fillInStackTrace() instanceof ConnectException) {
                                    showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                } else if (e.fillInStackTrace() instanceof SocketException) {
                                    showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                } else if (e.fillInStackTrace() instanceof SocketTimeoutException) {
                                    showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_TIME_OUT);
                                } else {
                                    showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                }
                                // On this path onFailure runs before the loader is dismissed.
                                httpReqCallBack.onFailure(e.getMessage());
                                dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e(e.getMessage());
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Parses the body twice: first into ResBaseNoDataBean to read errorCode, then, only when it is
     * 0, through the callback's parseJson into the typed bean. If parseJson returns null, reading
     * data throws, and the catch in getCall reports that through onFailure.
     */
    private void resParse(String result) {
        LogUtil.i(url + "\n接口返回" + result);
        ResBaseNoDataBean resBaseNoDataBean = new Gson().fromJson(result, ResBaseNoDataBean.class);
        int errorCode = resBaseNoDataBean.errorCode;
        if (errorCode == 0) {
            ResBaseBean resBaseBean = httpReqCallBack.parseJson(result);
            httpReqCallBack.succeed(resBaseBean.data);
        } else //需要重新登录
            if (errorCode == -10001
                || errorCode == -10003
                || errorCode == -10010){
            toLogin(resBaseNoDataBean);
        } else if (errorCode == -10002) {//用户被冻结
            userFrozen(resBaseNoDataBean);
        } else if (errorCode == -999){
            // -999 first closes any open error dialog, so the new server-error dialog is shown
            // instead of being skipped by the isShowing check in showDialogForHttpError.
            dismissDialogForHttpErroe();
            showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
        } else {
            // Exactly one path runs: the toast dialog calls onToastDismiss when its right button
            // is pressed, or, with the toast off, both onUnSucceed overloads are called, the bean
            // overload first.
            if (isShowToast) {
                ToastUtil.show(context, resBaseNoDataBean.errorMsg, R.mipmap.tip_prompt, "", "知道了", new DialogUtil.DialogUtilCallBack() {
                    @Override
                    public void rightClick() {
                        httpReqCallBack.onToastDismiss();
                    }

                    @Override
                    public void leftClick() {

                    }
                });
            } else {
                httpReqCallBack.onUnSucceed(resBaseNoDataBean);
                httpReqCallBack.onUnSucceed(resBaseNoDataBean.errorCode, resBaseNoDataBean.errorMsg);
            }
        }
    }

    private void userFrozen(ResBaseNoDataBean resBaseNoDataBean) {
        ToastUtil.show(context, resBaseNoDataBean.errorMsg, R.mipmap.freezeuser_img, "", "知道了", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                httpReqCallBack.onUserFrozen();
            }

            @Override
            public void leftClick() {
            }
        });
    }

    private void toLogin(ResBaseNoDataBean resBaseNoDataBean) {
        ToastUtil.show(context, resBaseNoDataBean.errorMsg, R.mipmap.tip_prompt, "", "知道了", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                UserMsgSF.getInstance().clear();
                Intent intent = new Intent(context, LoginAc_.class);
                // NEW_TASK is set because context need not be an Activity, and starting an
                // activity from a non-Activity context requires that flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void leftClick() {
            }
        });
    }

    /**
     * A null dialog turns the loader off. A non-null one is cast to DialogForHttpReqLoading, the
     * type the constructor creates.
     */
    private void showLoading() {
        if (dialogForLoading == null) return;
        DialogForHttpReqLoading dialogForHttpReqLoading = (DialogForHttpReqLoading) dialogForLoading;
        dialogForHttpReqLoading.showDialog();
    }

    private void dismissLoading() {
        if (dialogForLoading == null) return;
        if (dialogForLoading.isShowing()) dialogForLoading.dismiss();
    }
    /**
     * onHttpError fires on every call, even when an error dialog is already visible and no new one
     * is shown. Back dismisses the dialog and calls onCancelRetry; refresh reruns startRequest
     * with the same URL and parameters. In this class the dialog is dismissed only by back, by a
     * later 200 response, or just before a -999 dialog.
     */
    private void showDialogForHttpError(Context context, int style) {
        httpReqCallBack.onHttpError();
        if (dialogForHttpError != null && dialogForHttpError.isShowing()) return;
        dialogForHttpError = DialogForHttpError.build(context).setClickListener(new DialogForHttpError.ClickListener() {
            @Override
            public void back() {
                dismissDialogForHttpErroe();
                httpReqCallBack.onCancelRetry();
            }

            @Override
            public void refresh() {
                startRequest();
            }
        });
        dialogForHttpError.setDialogStyle(style);
        if (isShowDialogErrorLine2){
            dialogForHttpError.setLin2Visiable(true);
        }else {
            dialogForHttpError.setLin2Visiable(false);
        }
        dialogForHttpError.show();
    }

    private void dismissDialogForHttpErroe(){
        if (dialogForHttpError != null && dialogForHttpError.isShowing()){
            dialogForHttpError.dismiss();
        }
    }

    //检查网络
    private boolean checkNetwork(Context context) {//showDialog
        // getActiveNetworkInfo returns null when no network is active, which counts as offline and
        // opens the network-error dialog; that dialog also triggers onHttpError.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        } else {
            //弹出对话框->网络不可用
            showDialogForHttpError(context, DialogForHttpError.DIALOG_FOR_NET_ERROR);
            return false;
        }
    }
}
