/*
 * Stand-in for the zbar QR scanner library's Qr.Symbol settings: written for this project's
 * callers, not the library's code. Process-wide scanner settings; with no decoder here nothing
 * reads them back.
 */
package cn.bertsir.zbar;

public final class Qr {

    private Qr() {
    }

    public static final class Symbol {
        public static int scanType;
        public static int scanFormat;
        public static boolean is_only_scan_center;
        public static boolean is_auto_zoom;
        public static int screenWidth;
        public static int screenHeight;

        private Symbol() {
        }
    }
}
