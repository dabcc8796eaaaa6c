/*
 * Stand-in for the zbar QR scanner library's QrConfig: written for this project's callers, not the
 * library's code. The scan screen's settings, built with QrConfig.Builder and passed to the screen
 * as a Serializable intent extra.
 */
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean need_crop;
    private int corner_color;
    private int line_color;
    private int line_speed;
    private int scan_type;
    private int scan_view_type;
    private int custombarcodeformat;
    private boolean play_sound;
    private int screen_orientation;
    private boolean only_center;
    private boolean auto_zoom;

    /**
     * The raw resource of the "scan done" sound. No sound is bundled with this stand-in, so this
     * is 0: Robolectric's SoundPool accepts it; a real SoundPool would find no such resource.
     */
    public static int getDing_path() {
        return 0;
    }

    public int getCORNER_COLOR() {
        return corner_color;
    }

    public int getLINE_COLOR() {
        return line_color;
    }

    public int getLine_speed() {
        return line_speed;
    }

    public int getScan_type() {
        return scan_type;
    }

    public int getScan_view_type() {
        return scan_view_type;
    }

    public int getCustombarcodeformat() {
        return custombarcodeformat;
    }

    public boolean isPlay_sound() {
        return play_sound;
    }

    /** Never set by the app's builder, so false. */
    public boolean isOnly_center() {
        return only_center;
    }

    /** Never set by the app's builder, so false. */
    public boolean isAuto_zoom() {
        return auto_zoom;
    }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setNeedCrop(boolean needCrop) {
            config.need_crop = needCrop;
            return this;
        }

        public Builder setCornerColor(int color) {
            config.corner_color = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.line_color = color;
            return this;
        }

        public Builder setLineSpeed(int speed) {
            config.line_speed = speed;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scan_type = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            config.scan_view_type = scanViewType;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            config.custombarcodeformat = format;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            config.play_sound = playSound;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screen_orientation = orientation;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
