/*
 * Singleton store in the OPEN_APP preference file holding one boolean flag, created on the first
 * getInstance() call.
 */
package com.cybero.XqcManager.util.dataSave;

/**
 * @Description: app启动sp缓存
 */
public class OpenAppSF extends BaseSF{

    private OpenAppSF() {
        super("OPEN_APP");
    }

    private static OpenAppSF openAppSF = null;
    private final String OPEN_APP_DESC = "OPEN_APP_DESC";

    public void saveDesc(boolean data) {
        setBooSetting(OPEN_APP_DESC, data);
    }

    public boolean getDesc() {
        // Reads false before anything is saved, so a fresh install and an explicit false look the
        // same.
        return getBooleanSetting(OPEN_APP_DESC);
    }

    public static OpenAppSF getInstance() {
        synchronized (OpenAppSF.class) {
            if (openAppSF == null) {
                openAppSF = new OpenAppSF();

            }
        }
        return openAppSF;
    }

}
