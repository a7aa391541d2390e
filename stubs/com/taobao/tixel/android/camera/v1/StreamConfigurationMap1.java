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
}
