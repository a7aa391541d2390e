/*
 * Forwards a camera2 input-size query for one input format to the given StreamConfigurationMap and
 * returns its array unchanged.
 */
package com.taobao.tixel.tracking.android;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class StreamInputSizes {
    public static Size[] getInputSizes(StreamConfigurationMap configurationMap, int inputFormat) {
        return configurationMap.getInputSizes(inputFormat);
    }
}
