/*
 * Receives HttpDownload progress as a percentage, the failure exception, or the saved folder and
 * name.
 */
package com.cybero.XqcManager.util.http;

/**
 * @Description: 下载回调
 */
public abstract class HttpDownloadCallBack {

    public abstract void downLoadIng(int progress);

    public abstract void downError(Exception e);

    public abstract void downSuccess(String path,String fileName);

}
