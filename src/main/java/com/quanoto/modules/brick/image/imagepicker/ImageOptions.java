/*
 * Carries settings for an image pick: a trigger code, whether and to what size to crop, an extra
 * payload, and flags for QR code, direct capture and decoding. getDefaultImageOptions gives a
 * preset, while Builder sets only trigger and extra on top of the field defaults.
 */
package com.quanoto.modules.brick.image.imagepicker;

import java.io.Serializable;

/**
 * 图片选择配置
 */
public class ImageOptions implements Serializable {
    private static final long serialVersionUID = -2389791808450700703L;
    private int trigger;
    private boolean cropImage;
    private int cropWidth;
    private int cropHeight;
    /**
     * Typed Serializable so the whole options object stays serializable.
     */
    private Serializable extra;
    protected boolean isQrCode;
    private boolean takePhotoDirectly;
    protected boolean decodeImage;

    public static ImageOptions getDefaultImageOptions() {
        // The preset is a 600 by 600 crop with no decode and no direct capture; trigger stays 0,
        // extra null and isQrCode false.
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.cropHeight = 600;
        imageOptions.cropWidth = 600;
        imageOptions.cropImage = true;
        imageOptions.decodeImage = false;
        imageOptions.takePhotoDirectly = false;
        return imageOptions;
    }


    /**
     * Builder
     */
    public static class Builder {
        /**
         * Public, so callers can change other fields on it directly before build.
         */
        public ImageOptions options = new ImageOptions();

        public Builder withExtra(Serializable extra) {
            options.extra = extra;
            return this;
        }

        public Builder withTrigger(int trigger) {
            options.trigger = trigger;
            return this;
        }

        public ImageOptions build() {
            // Hands out the current instance and starts a fresh one, so a later Builder call
            // cannot change options already returned; the fresh one has cropping off and sizes 0,
            // unlike getDefaultImageOptions.
            ImageOptions target = options;
            options = new ImageOptions();
            return target;
        }
    }

    /* setter & getter*/
    public void setTakePhotoDirectly(boolean takePhotoDirectly) {
        this.takePhotoDirectly = takePhotoDirectly;
    }

    public boolean isTakePhotoDirectly() {
        return takePhotoDirectly;
    }

    public void setQrCode(boolean qrCode) {
        isQrCode = qrCode;
    }

    public boolean isQrCode() {
        return isQrCode;
    }

    public void setDecodeImage(boolean decodeImage) {
        this.decodeImage = decodeImage;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public Serializable getExtra() {
        return extra;
    }

    public int getTrigger() {
        return trigger;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public boolean isCropImage() {
        return cropImage;
    }

    public boolean isDecodeImage() {
        return decodeImage;
    }
}
