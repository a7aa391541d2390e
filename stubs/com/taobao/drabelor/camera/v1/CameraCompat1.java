// Stand-in for the camera SDK's legacy-camera conversions (a device SDK part the tree does not hold):
// android.hardware.Camera's string modes and size lists turned into the integer codes of
// android.hardware.camera2.CameraMetadata and int arrays, and back.
package com.taobao.drabelor.camera.v1;

import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraCompat1 {

    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final int[][] EMPTY_INTV_ARRAY = new int[0][];

    /** Torch has no auto-exposure mode of its own in camera2; it is given the next free code. */
    static final int FLASH_MODE_TORCH = 5;

    private static final String[] FLASH_NAMES = {
        Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
        Camera.Parameters.FLASH_MODE_RED_EYE, Camera.Parameters.FLASH_MODE_TORCH};
    private static final int[] FLASH_CODES = {
        CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH,
        CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE,
        FLASH_MODE_TORCH};

    private static final String[] FOCUS_NAMES = {
        Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO,
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
        Camera.Parameters.FOCUS_MODE_EDOF, Camera.Parameters.FOCUS_MODE_FIXED, Camera.Parameters.FOCUS_MODE_INFINITY};
    private static final int[] FOCUS_CODES = {
        CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_MACRO,
        CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
        CameraMetadata.CONTROL_AF_MODE_EDOF, CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_OFF};

    private static final String[] ANTIBANDING_NAMES = {
        Camera.Parameters.ANTIBANDING_OFF, Camera.Parameters.ANTIBANDING_50HZ, Camera.Parameters.ANTIBANDING_60HZ,
        Camera.Parameters.ANTIBANDING_AUTO};
    private static final int[] ANTIBANDING_CODES = {
        CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF, CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ,
        CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ, CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO};

    private static final String[] SCENE_NAMES = {
        Camera.Parameters.SCENE_MODE_AUTO, Camera.Parameters.SCENE_MODE_ACTION, Camera.Parameters.SCENE_MODE_PORTRAIT,
        Camera.Parameters.SCENE_MODE_LANDSCAPE, Camera.Parameters.SCENE_MODE_NIGHT,
        Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT, Camera.Parameters.SCENE_MODE_THEATRE,
        Camera.Parameters.SCENE_MODE_BEACH, Camera.Parameters.SCENE_MODE_SNOW, Camera.Parameters.SCENE_MODE_SUNSET,
        Camera.Parameters.SCENE_MODE_STEADYPHOTO, Camera.Parameters.SCENE_MODE_FIREWORKS,
        Camera.Parameters.SCENE_MODE_SPORTS, Camera.Parameters.SCENE_MODE_PARTY,
        Camera.Parameters.SCENE_MODE_CANDLELIGHT, Camera.Parameters.SCENE_MODE_BARCODE,
        Camera.Parameters.SCENE_MODE_HDR};
    private static final int[] SCENE_CODES = {
        CameraMetadata.CONTROL_SCENE_MODE_DISABLED, CameraMetadata.CONTROL_SCENE_MODE_ACTION,
        CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT, CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE,
        CameraMetadata.CONTROL_SCENE_MODE_NIGHT, CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT,
        CameraMetadata.CONTROL_SCENE_MODE_THEATRE, CameraMetadata.CONTROL_SCENE_MODE_BEACH,
        CameraMetadata.CONTROL_SCENE_MODE_SNOW, CameraMetadata.CONTROL_SCENE_MODE_SUNSET,
        CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO, CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS,
        CameraMetadata.CONTROL_SCENE_MODE_SPORTS, CameraMetadata.CONTROL_SCENE_MODE_PARTY,
        CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT, CameraMetadata.CONTROL_SCENE_MODE_BARCODE,
        CameraMetadata.CONTROL_SCENE_MODE_HDR};

    private static final String[] EFFECT_NAMES = {
        Camera.Parameters.EFFECT_NONE, Camera.Parameters.EFFECT_MONO, Camera.Parameters.EFFECT_NEGATIVE,
        Camera.Parameters.EFFECT_SOLARIZE, Camera.Parameters.EFFECT_SEPIA, Camera.Parameters.EFFECT_POSTERIZE,
        Camera.Parameters.EFFECT_WHITEBOARD, Camera.Parameters.EFFECT_BLACKBOARD, Camera.Parameters.EFFECT_AQUA};
    private static final int[] EFFECT_CODES = {
        CameraMetadata.CONTROL_EFFECT_MODE_OFF, CameraMetadata.CONTROL_EFFECT_MODE_MONO,
        CameraMetadata.CONTROL_EFFECT_MODE_NEGATIVE, CameraMetadata.CONTROL_EFFECT_MODE_SOLARIZE,
        CameraMetadata.CONTROL_EFFECT_MODE_SEPIA, CameraMetadata.CONTROL_EFFECT_MODE_POSTERIZE,
        CameraMetadata.CONTROL_EFFECT_MODE_WHITEBOARD, CameraMetadata.CONTROL_EFFECT_MODE_BLACKBOARD,
        CameraMetadata.CONTROL_EFFECT_MODE_AQUA};

    private static final String[] WHITE_BALANCE_NAMES = {
        Camera.Parameters.WHITE_BALANCE_AUTO, Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
        Camera.Parameters.WHITE_BALANCE_FLUORESCENT, Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
        Camera.Parameters.WHITE_BALANCE_DAYLIGHT, Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
        Camera.Parameters.WHITE_BALANCE_TWILIGHT, Camera.Parameters.WHITE_BALANCE_SHADE};
    private static final int[] WHITE_BALANCE_CODES = {
        CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT,
        CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT, CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT,
        CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT, CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT,
        CameraMetadata.CONTROL_AWB_MODE_TWILIGHT, CameraMetadata.CONTROL_AWB_MODE_SHADE};

    public static int getLensFacing(int facing) {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT
            ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK;
    }

    public static int[] getSupportedPreviewFormats(Camera.Parameters parameters) {
        return toIntArray(parameters.getSupportedPreviewFormats());
    }

    public static int[] getSupportedPictureFormats(Camera.Parameters parameters) {
        return toIntArray(parameters.getSupportedPictureFormats());
    }

    public static int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return EMPTY_INT_ARRAY;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static int[][] toRangeArray(List<int[]> list) {
        if (list == null) {
            return EMPTY_INTV_ARRAY;
        }
        return list.toArray(new int[list.size()][]);
    }

    /** Sizes as {width, height} pairs, each size once. */
    public static int[][] toUniqueArray(List<Camera.Size> sizes) {
        if (sizes == null) {
            return EMPTY_INTV_ARRAY;
        }
        List<int[]> unique = new ArrayList<>();
        for (Camera.Size size : sizes) {
            int[] pair = {size.width, size.height};
            if (find(unique.toArray(new int[unique.size()][]), pair) == null) {
                unique.add(pair);
            }
        }
        return unique.toArray(new int[unique.size()][]);
    }

    /** The entry of the list equal to the value (the list's own array), or null. */
    public static int[] find(int[][] list, int[] value) {
        for (int[] entry : list) {
            if (Arrays.equals(entry, value)) {
                return entry;
            }
        }
        return null;
    }

    /** The list's pair for the size, or a new pair when the list lacks it. */
    public static int[] toValue(Camera.Size size, int[][] list) {
        if (size == null) {
            return EMPTY_INT_ARRAY;
        }
        int[] pair = {size.width, size.height};
        int[] entry = find(list, pair);
        return entry != null ? entry : pair;
    }

    public static int[] getAntibanding(List<String> names) {
        return toCodes(names, ANTIBANDING_NAMES, ANTIBANDING_CODES);
    }

    public static int getAntibanding(String name) {
        return toCode(name, ANTIBANDING_NAMES, ANTIBANDING_CODES);
    }

    public static int[] getFocusMode(List<String> names) {
        return toCodes(names, FOCUS_NAMES, FOCUS_CODES);
    }

    public static int getFocusMode(String name) {
        return toCode(name, FOCUS_NAMES, FOCUS_CODES);
    }

    /** The camera's name for the focus code, or null (leave the mode as it is) for an unknown code. */
    public static String getFocusMode(int code) {
        return toName(code, FOCUS_NAMES, FOCUS_CODES);
    }

    public static int[] getFlashMode(List<String> names) {
        return toCodes(names, FLASH_NAMES, FLASH_CODES);
    }

    /** The camera's name for the flash code when the camera supports it, else null. */
    public static String getFlashMode(int code, Camera.Parameters parameters) {
        String name = toName(code, FLASH_NAMES, FLASH_CODES);
        List<String> supported = parameters.getSupportedFlashModes();
        return name != null && supported != null && supported.contains(name) ? name : null;
    }

    public static int[] getSceneMode(List<String> names) {
        return toCodes(names, SCENE_NAMES, SCENE_CODES);
    }

    public static int[] getColorEffect(List<String> names) {
        return toCodes(names, EFFECT_NAMES, EFFECT_CODES);
    }

    public static int[] getWhiteBalance(List<String> names) {
        return toCodes(names, WHITE_BALANCE_NAMES, WHITE_BALANCE_CODES);
    }

    /** Names the table does not know are left out. */
    private static int[] toCodes(List<String> names, String[] table, int[] codes) {
        if (names == null) {
            return EMPTY_INT_ARRAY;
        }
        int[] result = new int[names.size()];
        int n = 0;
        for (String name : names) {
            int code = toCode(name, table, codes);
            if (code >= 0) {
                result[n++] = code;
            }
        }
        return Arrays.copyOf(result, n);
    }

    /** -1 for a name the table does not know. */
    private static int toCode(String name, String[] table, int[] codes) {
        for (int i = 0; i < table.length; i++) {
            if (table[i].equals(name)) {
                return codes[i];
            }
        }
        return -1;
    }

    private static String toName(int code, String[] table, int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return table[i];
            }
        }
        return null;
    }
}
