/*
 * Stand-in for the zbar QR scanner library's CameraPreview: written for this project's callers,
 * not the library's code. There is no camera here: the view shows nothing and decodes nothing. It
 * keeps the ScanCallback the screen sets and whether the preview is started, so a run can hand it
 * a code through onCodeScanned, as the camera would.
 */
package cn.bertsir.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    private static final String TAG = "CameraPreview";

    private ScanCallback scanCallback;
    private boolean started;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts the (absent) camera preview; codes are delivered only while started. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** There is no flash light; the request is only logged. */
    public void setFlash(boolean on) {
        Log.d(TAG, "flash " + (on ? "on" : "off") + " (no camera here)");
    }

    /**
     * Not part of the scanner's API: the one entry added for this stand-in. It plays the camera's
     * part by delivering content to the kept ScanCallback, as a decoded QR code would be, but only
     * while the preview is started (between start() and stop()) and a callback is set; otherwise
     * the code is dropped with a log line, as a stopped camera would see nothing.
     */
    public void onCodeScanned(String content) {
        if (started && scanCallback != null) {
            scanCallback.onScanResult(content);
        } else {
            Log.d(TAG, "code dropped, preview not started or no callback: " + content);
        }
    }
}
