// Stand-in for the Tixel camera SDK's preview size policy (a device SDK, not in the app).
package com.taobao.tixel.api.android.camera;

public interface VideoStrategy {

    /** The preview size to use among the camera's sizes; null keeps the current one. */
    int[] getPreviewSize(int[][] sizes);
}
