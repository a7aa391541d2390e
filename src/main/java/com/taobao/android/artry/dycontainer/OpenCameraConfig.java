/*
 * Holds the fixed camera-opening settings a page builds through Creator. Creator's defaults are
 * camera 1, an unset rotation, the HIGH preset and cropping allowed. The constructor copies every
 * Creator field but resolves the preview size. An explicit size wins only when both sides are
 * positive; otherwise the preset level's size is used, and HIGH's size when the level is null.
 */
package com.taobao.android.artry.dycontainer;

import com.taobao.android.artry.engine.ICameraLifecycle;

/**
 * How a page wants its camera opened: which camera, how the display is turned, the preview size
 * (given, or by a preset level), whether the preview may be cropped to the view, who gets the
 * frames and the camera's life, and the monitor session it belongs to.
 */
public class OpenCameraConfig {

    /** Preview sizes by quality, from a small preview to a photo-sized one. */
    public enum CameraPresetLevel {
        /**
         * Each level pairs a width with a smaller height; LOW is 4:3, and the other three are
         * 16:9.
         */
        LOW(640, 480),
        MEDIUM(960, 540),
        HIGH(1280, 720),
        PHOTO(1920, 1080);

        public final int width;
        public final int height;

        CameraPresetLevel(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Marks a rotation the page did not give; Integer.MIN_VALUE lies far outside any rotation in
     * degrees.
     */
    public static final int UNSET = Integer.MIN_VALUE;

    public final int cameraId;
    public final int displayRotation;
    public final int previewWidth;
    public final int previewHeight;
    public final CameraPresetLevel presetLevel;
    public final boolean forbidCrop;
    public final IPreviewCallback previewCallback;
    public final ICameraLifecycle cameraLifecycle;
    public final String monitorSessionId;

    private OpenCameraConfig(Creator creator) {
        cameraId = creator.cameraId;
        displayRotation = creator.displayRotation;
        presetLevel = creator.presetLevel;
        // Both sides must be positive. For example, setPreviewSize(1280, 0), or never calling it,
        // leaves the preset's size, such as 1280x720 for HIGH.
        if (creator.previewWidth > 0 && creator.previewHeight > 0) {
            previewWidth = creator.previewWidth;
            previewHeight = creator.previewHeight;
        } else {
            // Uses the field just copied from the Creator, so after setCameraPresetLevel(null) the
            // size is HIGH's while presetLevel itself stays null.
            int[] size = getPreviewSizeByLevel(presetLevel);
            previewWidth = size[0];
            previewHeight = size[1];
        }
        forbidCrop = creator.forbidCrop;
        previewCallback = creator.previewCallback;
        cameraLifecycle = creator.cameraLifecycle;
        monitorSessionId = creator.monitorSessionId;
    }

    /** The preview size {width, height} of a preset level; HIGH's when none is given. */
    public static int[] getPreviewSizeByLevel(CameraPresetLevel level) {
        CameraPresetLevel finalLevel = level == null ? CameraPresetLevel.HIGH : level;
        return new int[]{finalLevel.width, finalLevel.height};
    }

    public static class Creator {
        /**
         * Camera id 1 is used when the page names none.
         */
        private int cameraId = 1;
        private int displayRotation = UNSET;
        private int previewWidth;
        private int previewHeight;
        private CameraPresetLevel presetLevel = CameraPresetLevel.HIGH;
        private boolean forbidCrop;
        private IPreviewCallback previewCallback;
        private ICameraLifecycle cameraLifecycle;
        private String monitorSessionId;

        public Creator setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Creator setDisplayRotation(int displayRotation) {
            this.displayRotation = displayRotation;
            return this;
        }

        /**
         * A size with a zero or negative side is kept here but ignored by the constructor.
         */
        public Creator setPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
            return this;
        }

        public Creator setCameraPresetLevel(CameraPresetLevel level) {
            this.presetLevel = level;
            return this;
        }

        public Creator setIsForbidCrop(boolean forbidCrop) {
            this.forbidCrop = forbidCrop;
            return this;
        }

        public Creator setPreviewCallback(IPreviewCallback previewCallback) {
            this.previewCallback = previewCallback;
            return this;
        }

        public Creator setCameraLifecycle(ICameraLifecycle cameraLifecycle) {
            this.cameraLifecycle = cameraLifecycle;
            return this;
        }

        public Creator setMonitorSessionId(String monitorSessionId) {
            this.monitorSessionId = monitorSessionId;
            return this;
        }

        public OpenCameraConfig create() {
            // Each call builds a new config from the current fields, so one Creator can make
            // several configs.
            return new OpenCameraConfig(this);
        }
    }
}
