/*
 * Static helpers for Camera2: looking up int-array characteristics, reading integer request and
 * result fields with a default when unset, converting Size arrays to {width, height} pairs, and
 * deciding whether the current AF or AE mode allows a trigger. Every helper treats a missing value
 * as a defined fallback rather than throwing.
 */
package com.taobao.taopai.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.util.Size;

import com.taobao.drabelor.camera.v1.CameraCompat1;
import com.taobao.drabelor.camera.CameraUtil;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;

public class Camera2Support {
    /**
     * When the characteristic is present, the choice is delegated to CameraUtil.findFirst. When it
     * is absent, the last target is returned, so callers list their fallback last. An empty
     * targets array throws in that case.
     */
    public static int findFirst(final CameraCharacteristicSet2 characteristics, final CameraCharacteristics.Key<int[]> key, final int... targets) {
        final int[] capabilities = characteristics.get(key);
        if (null == capabilities) {
            return targets[targets.length - 1];
        } else {
            return CameraUtil.findFirst(capabilities, targets);
        }
    }

    /**
     * A linear membership test; an absent key gives false.
     */
    private static boolean findInteger(final CameraCharacteristics characteristics, final CameraCharacteristics.Key<int[]> key, final int target) {
        final int[] capabilities = characteristics.get(key);
        if (null == capabilities) {
            return false;
        }
        for (final int value : capabilities) {
            if (value == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unset request key yields defaultValue instead of unboxing null.
     */
    public static int getInteger(final CaptureRequest.Builder request, final CaptureRequest.Key<Integer> key, final int defaultValue) {
        final Integer value = request.get(key);
        return null != value ? value.intValue() : defaultValue;
    }

    /**
     * Example: sizes 1920x1080 and 1280x720 become {{1920,1080},{1280,720}}. A null or empty input
     * returns CameraCompat1.EMPTY_INTV_ARRAY.
     */
    public static int[][] toSizeArray(final Size[] validSizes) {
        if (null == validSizes || 0 == validSizes.length) {
            return CameraCompat1.EMPTY_INTV_ARRAY;
        } else {
            final int[][] result = new int[validSizes.length][];
            for (int i = 0; i < validSizes.length; ++i) {
                final Size size = validSizes[i];
                result[i] = new int[]{size.getWidth(), size.getHeight()};
            }
            return result;
        }
    }

    public static int getInteger(final CaptureResult result, final CaptureResult.Key<Integer> key, final int defaultValue) {
        final Integer value = result.get(key);
        return null != value ? value.intValue() : defaultValue;
    }

    /**
     * An unset AF mode is read as OFF, so the result is false. Only the auto, continuous picture,
     * continuous video and macro modes return true; any other value returns false.
     */
    public static boolean canTriggerAutoFocus(final CaptureRequest.Builder builder) {
        final int afMode = getInteger(builder, CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        switch (afMode) {
            case CaptureRequest.CONTROL_AF_MODE_AUTO:
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
            case CaptureRequest.CONTROL_AF_MODE_MACRO:
                return true;
            default:
                return false;
        }
    }

    /**
     * An unset AE mode is read as OFF, so it returns false. Every ON variant returns true.
     */
    public static boolean canTriggerPrecaptureAutoExposure(final CaptureRequest.Builder builder) {
        final int afMode = getInteger(builder, CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        switch (afMode) {
            case CaptureRequest.CONTROL_AE_MODE_OFF:
                return false;
            case CaptureRequest.CONTROL_AE_MODE_ON:
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
            case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
            case CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when the lens lists the optical stabilization ON mode; an absent list counts as
     * unsupported.
     */
    public static boolean hasOpticalStabilization(final CameraCharacteristics characteristics) {
        return findInteger(characteristics, CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }
}
