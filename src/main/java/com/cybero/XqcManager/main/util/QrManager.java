package com.cybero.XqcManager.main.util;

import android.app.Activity;
import android.content.Intent;

import com.cybero.XqcManager.main.activity.ChargeScanAc_;

import cn.bertsir.zbar.QrConfig;

/**
 * @Description: 扫码管理, 保存扫码配置并打开扫码充电界面
 */
public class QrManager {

    private static QrManager instance;
    private QrConfig options;

    public static QrManager getInstance() {
        // Locking on the class keeps two threads from each creating an instance.
        synchronized (QrManager.class) {
            if (instance == null) {
                instance = new QrManager();
            }
        }
        return instance;
    }

    /**
     * Returns this so startScan can be chained on the same call.
     */
    public QrManager init(QrConfig options) {
        // Call before startScan; otherwise the extra carries null and the scan screen gets no
        // config.
        this.options = options;
        return this;
    }

    /**
     * Starts ChargeScanAc_ with the config from init as "extra_this_config" and the timing flag as
     * "isSupportTiming"; ChargeScanAc reads both back. ChargeScanAc handles the scanned code
     * itself, so the callback is not kept and may be null.
     */
    public void startScan(Activity activity, boolean isSupportTiming, OnScanResultCallback resultCallback) {
        Intent intent = new Intent(activity, ChargeScanAc_.class);
        intent.putExtra("extra_this_config", options);
        intent.putExtra("isSupportTiming", isSupportTiming);
        activity.startActivity(intent);
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
