// Stand-in for the Tixel camera SDK's stream configuration map of a legacy (android.hardware.Camera)
// camera (a device SDK, not in the app): holds the lists the camera's parameters report.
package com.taobao.tixel.android.camera.v1;

import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

public class StreamConfigurationMap1 implements StreamConfigurationMapCompat {

    final int[][] previewSizeList;
    final int[] previewFormatList;
    final int[][] pictureSizeList;
    final int[] pictureFormatList;
    final int[][] videoSizeList;
    final int[] previewFrameRateList;
    final int[][] previewFrameRateRangeList;

    public StreamConfigurationMap1(int[][] previewSizeList, int[] previewFormatList, int[][] pictureSizeList,
            int[] pictureFormatList, int[][] videoSizeList, int[] previewFrameRateList,
            int[][] previewFrameRateRangeList) {
        this.previewSizeList = previewSizeList;
        this.previewFormatList = previewFormatList;
        this.pictureSizeList = pictureSizeList;
        this.pictureFormatList = pictureFormatList;
        this.videoSizeList = videoSizeList;
        this.previewFrameRateList = previewFrameRateList;
        this.previewFrameRateRangeList = previewFrameRateRangeList;
    }
    /** A legacy camera streams its preview sizes to any preview output (SurfaceTexture, SurfaceHolder). */
    @Override
    public int[][] getOutputSizes(Class<?> klass) {
        return previewSizeList;
    }

    /** The picture sizes for a picture format, the preview sizes for a preview format. */
    @Override
    public int[][] getOutputSizes(int format) {
        if (contains(pictureFormatList, format)) {
            return pictureSizeList;
        }
        if (contains(previewFormatList, format)) {
            return previewSizeList;
        }
        return null;
    }

    private static boolean contains(int[] list, int value) {
        if (list != null) {
            for (int v : list) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
