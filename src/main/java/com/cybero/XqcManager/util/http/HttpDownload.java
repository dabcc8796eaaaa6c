/*
 * Downloads one file over HTTP with OkHttp and writes it to local storage, reporting progress,
 * success and failure to an HttpDownloadCallBack. A caller builds an instance from a context, sets
 * the URL, the callback and optionally the save folder and name, then calls start(). start()
 * checks the required fields, fills defaults and hands off to downLoad(). The request runs
 * asynchronously, and the response path posts its callbacks to the main looper through handler.
 */
package com.cybero.XqcManager.util.http;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.cybero.XqcManager.util.show.LogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 下载
 */
public class HttpDownload {
    private OkHttpClient mOkHttpClient;
    private String fileUrl;
    private String fileSavePath;
    private String fileSaveName;
    private HttpDownloadCallBack callBack;
    private Handler handler;
    private Context context;

    private HttpDownload() {

    }

    private HttpDownload(Context context) {
        // Main-looper handler, so callbacks posted through it run on the UI thread while the
        // response is read on OkHttp's thread.
        this.handler = new Handler(context.getMainLooper());
        this.context = context;
        mOkHttpClient = new OkHttpClient();
    }

    public static HttpDownload build(Context context) {
        return new HttpDownload(context);
    }

    public HttpDownload setFileUrl(String url) {
        fileUrl = url;
        return this;
    }

    public HttpDownload setFileSavePath(String path) {
        fileSavePath = path;
        return this;
    }

    public HttpDownload setFileSaveName(String name) {
        fileSaveName = name;
        return this;
    }

    public HttpDownload setCallBack(HttpDownloadCallBack call) {
        callBack = call;
        return this;
    }

    public void start() {
        // A missing URL or callback ends the call without downloading; the toast appears only when
        // context is an Activity.
        if (TextUtils.isEmpty(fileUrl)) {
            if (context instanceof Activity) {
                ToastUtil.show(context, "请设置下载地址setFileUrl(String fileUrl)");
            }
            return;
        }
        if (callBack == null) {
            if (context instanceof Activity) {
                ToastUtil.show(context, "请设置下载回调setCallBack(MyDownloadCallBack callBack)");
            }
            return;
        }
        if (TextUtils.isEmpty(fileSaveName)) {
            // Default name is everything from the last slash on, slash included: a URL ending in
            // /pkg/app.apk gives /app.apk.
            fileSaveName = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
        }
        if (TextUtils.isEmpty(fileSavePath)) {
            // Default folder is the external storage root.
            fileSavePath = Environment.getExternalStorageDirectory().getPath();
        }
        downLoad();
    }

    /**
     * Public, but only start() fills the name and folder defaults; calling this directly uses the
     * fields exactly as set.
     */
    public void downLoad() {
        Request request = new Request.Builder().url(fileUrl).build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("下载失败" + e.getMessage());
                // Reported directly on OkHttp's callback thread, not through handler.
                callBack.downError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The buffer holds 100 KB and is allocated for every response.
                byte[] buf = new byte[1024 * 100];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // An error status is a failed download, not a file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    is = response.body().byteStream();
                    // contentLength() is -1 when the server sends no length, which makes the
                    // computed progress negative.
                    long total = response.body().contentLength();

                    File file = new File(fileSavePath, fileSaveName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far: 51200 of 102400 gives 0.5 * 100 = 50.
                        // One Runnable is posted per buffer read.
                        final int progress = (int) (sum * 1.0f / total * 100);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.downLoadIng(progress);
                            }
                        });
                    }
                    // Success is posted only after the whole stream is written and flushed, so it
                    // follows every progress post in handler order.
                    fos.flush();
                    // 下载完成
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.downSuccess(fileSavePath, fileSaveName);
                        }
                    });
                } catch (final Exception e) {
                   LogUtil.i("文件下载失败" + e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.downError(e);
                        }
                    });
                } finally {
                    // Both streams are closed even after a failure; close errors are ignored.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                }

            }
        });
    }

}
