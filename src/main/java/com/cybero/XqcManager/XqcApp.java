package com.cybero.XqcManager;

import android.app.Application;
import android.text.TextUtils;

import com.cybero.XqcManager.util.dataSave.DebugSettingSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;

/**
 * @Description: Application, 全局Context
 */
public class XqcApp extends Application {

    /**
     * One object per process; static so code holding no Context, such as DebugSettingSF, can reach
     * it.
     */
    private static XqcApp instance;

    /**
     * Set in onCreate, so it is null before the Application has been created.
     */
    public static XqcApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance comes first: DebugSettingSF opens its file through getInstance().
        instance = this;
        // A server address saved on the debug screen replaces the built-in BASE_URL for every
        // request of this run. Nothing saved keeps the default.
        String baseUrl = DebugSettingSF.getInstance().getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            // BASE_URL is a static field, so this must run before any request is made or that
            // request keeps the default address.
            HttpDefaultUrl.BASE_URL = baseUrl;
        }
    }
}
