/*
 * Forwards a query for the output formats valid with one input format to the given
 * StreamConfigurationMap and returns the array unchanged.
 */
package com.taobao.tixel.tracking.android;

import android.hardware.camera2.params.StreamConfigurationMap;

public final class StreamOutputFormats {
    public static int[] getValidOutputFormats(StreamConfigurationMap configurationMap, int inputFormat) {
        return configurationMap.getValidOutputFormatsForInput(inputFormat);
    }
}
