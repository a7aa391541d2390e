package com.taobao.android.artry.dycontainer;

import com.taobao.android.artry.common.CameraData;

/**
 * Receives each preview frame of the camera.
 */
public interface IPreviewCallback {

    void onPreviewCallback(CameraData cameraData);
}
