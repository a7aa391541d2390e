// Stand-in for the Tixel camera SDK's stream configuration map (a device SDK, not in the app): the
// sizes and formats a camera can stream, as its characteristics give them under key 5.
package com.taobao.tixel.android.camera;

public interface StreamConfigurationMapCompat {

    /** The sizes ({width, height}) the camera streams to an output of this class; null if none. */
    int[][] getOutputSizes(Class<?> klass);

    /** The sizes ({width, height}) the camera streams in this image format; null if none. */
    int[][] getOutputSizes(int format);

    /** The sizes ({width, height}) the camera can only capture as stills in this format; null if none. */
    default int[][] getHighResolutionOutputSize(int format) {
        return null;
    }
}
