// Stand-in for the camera SDK's orientation helper (a device SDK part the tree does not hold).
package com.taobao.drabelor.camera;

import android.hardware.camera2.CameraMetadata;
import android.media.ExifInterface;

import com.taobao.drabelor.business.session.SessionConfiguration;
import com.taobao.tixel.api.config.Keys;

public class CameraUtil {

    /**
     * The orientation of the preview buffers, as the ExifInterface constant that ImageDescription
     * holds: the clockwise rotation that shows them as the display does. A front camera's display
     * orientation is mirrored, so its buffers turn the other way.
     */
    public static int getPreviewBufferOrientation(int lensFacing, int displayOrientation) {
        int degrees = lensFacing == CameraMetadata.LENS_FACING_FRONT
            ? (360 - displayOrientation) % 360 : displayOrientation % 360;
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * The first of the targets, in the caller's order of preference, that the values hold; the last
     * target (the caller's fallback) when none is held.
     */
    public static int findFirst(int[] values, int... targets) {
        for (int target : targets) {
            for (int value : values) {
                if (value == target) {
                    return target;
                }
            }
        }
        return targets[targets.length - 1];
    }
    /**
     * The clockwise rotation that shows the sensor's image upright on a display turned by
     * displayRotation degrees (the platform's display-orientation rule); a front camera's preview is
     * mirrored, so its rotation is taken the other way.
     */
    public static int getDisplayOrientation(int sensorOrientation, int lensFacing, int displayRotation) {
        if (lensFacing == CameraMetadata.LENS_FACING_FRONT) {
            return (360 - (sensorOrientation + displayRotation) % 360) % 360;
        }
        return (sensorOrientation - displayRotation + 360) % 360;
    }

    /**
     * The camera feature bits that taopai's CameraClient reads from the session's configuration:
     * 0x1 (legacy camera only) and 0x2 (the stable camera2 client). The tree gives no bit for the
     * back-camera-first and capture-attempt flags, so they add none.
     */
    public static int getCameraPolicySet(SessionConfiguration configuration, boolean useBackCameraFirst, boolean captureAttempt) {
        int policy = 0;
        if (configuration.getBoolean(Keys.CAPTURE_LEGACY_CAMERA_ONLY)) {
            policy |= 0x1;
        }
        if (configuration.getBoolean(Keys.STABLE_CAMERA_CLIENT)) {
            policy |= 0x2;
        }
        return policy;
    }
}
