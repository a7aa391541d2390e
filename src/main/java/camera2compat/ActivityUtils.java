package camera2compat;

import android.annotation.TargetApi;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/**
 * Camera2 calls of API 23 and above, kept apart from their callers (as StreamInputSizes is).
 */
@TargetApi(23)
public final class ActivityUtils {
    public static Size[] getHighResolutionOutputSizes(StreamConfigurationMap configurationMap, int format) {
        return configurationMap.getHighResolutionOutputSizes(format);
    }
}
