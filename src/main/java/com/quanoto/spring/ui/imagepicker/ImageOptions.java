/*
 * Serializable set of image-picker settings sent as an Intent extra: crop size, crop flag, scan
 * mode, auto-capture, and whether a scan expects a QR code. createDefault gives a 600x600 crop
 * with the other flags off and qrCode false. Builder starts with cropping off and qrCode true.
 * Fields are package-visible so the picker can override them after creation.
 */
package com.quanoto.spring.ui.imagepicker;

import java.io.Serializable;

public class ImageOptions implements Serializable {
    private static final long serialVersionUID = -2389791808450700703L;

    public static final int DEFAULT_CROP_WIDTH = 600;
    public static final int DEFAULT_CROP_HEIGHT = 600;

    int cropWidth;
    int cropHeight;
    boolean cropImage;
    boolean scanMode;
    boolean autoCapture;
    private boolean qrCode;

    private ImageOptions() {
    }

    static ImageOptions createDefault() {
        ImageOptions options = new ImageOptions();
        options.cropWidth = DEFAULT_CROP_WIDTH;
        options.cropHeight = DEFAULT_CROP_HEIGHT;
        options.cropImage = true;
        options.scanMode = false;
        options.autoCapture = false;
        return options;
    }

    public boolean isQrCode() {
        return qrCode;
    }

    /**
     * Callers set the public flags directly and then call build, which copies every field. The
     * crop size has no setter, so built options always carry 600x600.
     */
    public static final class Builder {
        private int cropWidth = DEFAULT_CROP_WIDTH;
        private int cropHeight = DEFAULT_CROP_HEIGHT;
        public boolean cropImage;
        public boolean scanMode;
        public boolean autoCapture;
        public boolean qrCode = true;

        public final ImageOptions build() {
            ImageOptions options = new ImageOptions();
            options.cropWidth = this.cropWidth;
            options.cropHeight = this.cropHeight;
            options.cropImage = this.cropImage;
            options.scanMode = this.scanMode;
            options.autoCapture = this.autoCapture;
            options.qrCode = this.qrCode;
            return options;
        }
    }
}
