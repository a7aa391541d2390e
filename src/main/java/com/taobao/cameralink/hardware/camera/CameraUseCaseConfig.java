/*
 * Serializable holders for the three parts of a camera config, which ConfigParser fills from JSON
 * and the camera source and controller then read. @Keep stops code shrinking from removing or
 * renaming them, which binding JSON by field name depends on.
 */
package com.taobao.cameralink.hardware.camera;

import android.graphics.ImageFormat;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class CameraUseCaseConfig {

    static {
        ReportUtil.addClassCallTime(1659927124);
    }

    @Keep
    static public class Open implements Serializable {

    public boolean isFront;

    static {
        ReportUtil.addClassCallTime(-1279016262);
    }

    }

    @Keep
    static public class Preview implements Serializable {

    public boolean autoWhiteBalance;

    public int sceneModel;

    public int zoomRatio;

    public boolean needGpuData;

    public boolean needCpuData;
    public boolean needRenderFrame;

    public boolean needCameraConfig;

    public int previewWidth;

    public int previewHeight;

    public int previewViewWidth;

    public int previewViewHeight;

    public int windowRotationDegree;

    public float availablePreviewRatio;

    public boolean openFlash;

    public String flashMode;

    public float[][] focusAreas;

    static {
        ReportUtil.addClassCallTime(-1573473960);
    }

    /**
     * Compares only size, preview ratio, flash flag, flash mode, zoom and window rotation. Other
     * fields, such as needGpuData or focusAreas, never affect the result. flashMode uses
     * TextUtils.equals, so two nulls count as equal.
     */
    public boolean skipRestartView(Preview last) {
        boolean isSame = last.previewWidth == previewWidth
                && last.previewHeight == previewHeight
                && last.availablePreviewRatio == availablePreviewRatio
                && last.openFlash == openFlash
                && TextUtils.equals(last.flashMode, flashMode)
                && last.zoomRatio == zoomRatio
                && last.windowRotationDegree == windowRotationDegree;
        return isSame;
    }

}

    @Keep
    static public class TakePhoto implements Serializable {

        public int pictureWidth;

        public int pictureHeight;

        public int pictureFormat;

        /**
         * Applies when the JSON omits pictureQuality.
         */
        public int pictureQuality = 80;

        public boolean openFlash;

        static {
            ReportUtil.addClassCallTime(2037481339);
        }

        /**
         * Maps the config code to an ImageFormat: 1 gives NV21, 2 gives RGB_565, and 0 or any
         * other value gives JPEG.
         */
        public int realPictureFormat() {
            switch (pictureFormat) {
                case 1:
                    return ImageFormat.NV21;
                case 2:
                    return ImageFormat.RGB_565;
                default:
                    return ImageFormat.JPEG;
            }
        }

    }
}
