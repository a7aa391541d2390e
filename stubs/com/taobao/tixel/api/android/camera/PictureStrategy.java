// Stand-in for the Tixel camera SDK's picture size policy (a device SDK, not in the app).
package com.taobao.tixel.api.android.camera;

public interface PictureStrategy {

    /** The picture size to use among the camera's sizes, given the current one and the display rotation. */
    int[] getPictureSize(int[][] sizes, int[] current, int displayRotation);
}
