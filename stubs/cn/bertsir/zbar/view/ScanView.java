/*
 * Stand-in for the zbar QR scanner library's ScanView (the scan frame drawn over the camera):
 * written for this project's callers, not the library's code. With no camera here it draws
 * nothing; it only keeps the settings and whether scanning is on.
 */
package cn.bertsir.zbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScanView extends View {

    private int type;
    private int cornerColor;
    private int lineColor;
    private int lineSpeed;
    private boolean scanning;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCornerColor(int color) {
        this.cornerColor = color;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setLineSpeed(int speed) {
        this.lineSpeed = speed;
    }

    public void startScan() {
        scanning = true;
    }

    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }
}
