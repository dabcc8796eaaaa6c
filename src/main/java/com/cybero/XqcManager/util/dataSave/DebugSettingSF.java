/*
 * Lazily created single store in the APP_DEBUGSETTING preference file, holding one base URL
 * string.
 */
package com.cybero.XqcManager.util.dataSave;

/**
 * @Description: debug sp缓存
 */
public class DebugSettingSF extends BaseSF{
    private DebugSettingSF() {
        super("APP_DEBUGSETTING");
    }

    private static DebugSettingSF dsSF = null;
    private final String BASE_URL = "BASE_URL";

    public static DebugSettingSF getInstance() {
        // Locking on the class makes concurrent first calls build one instance; later calls still
        // take the lock.
        synchronized (DebugSettingSF.class) {
            if (dsSF == null) {
                dsSF = new DebugSettingSF();
            }
        }
        return dsSF;
    }

    public void saveBaseUrl(String data) {
        setStrSetting(BASE_URL, data);
    }

    public String getBaseUrl() {
        // Returns null until a URL has been saved.
        return getStrSetting(BASE_URL);
    }

    public void clear() {
        clearSetting();
    }

}
