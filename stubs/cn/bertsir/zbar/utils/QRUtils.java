/*
 * Stand-in for the zbar QR scanner library's QRUtils: written for this project's callers, not the
 * library's code. Only the screen-size helpers the app calls; there is no decoder here.
 */
package cn.bertsir.zbar.utils;

import android.content.Context;

public class QRUtils {

    private static final QRUtils INSTANCE = new QRUtils();

    private QRUtils() {
    }

    public static QRUtils getInstance() {
        return INSTANCE;
    }

    /** Screen width in pixels. */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
