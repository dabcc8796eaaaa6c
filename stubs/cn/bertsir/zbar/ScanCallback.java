/*
 * Stand-in for the zbar QR scanner library's ScanCallback: written for this project's callers, not
 * the library's code. CameraPreview hands each decoded code to it.
 */
package cn.bertsir.zbar;

public interface ScanCallback {

    void onScanResult(String content);
}
