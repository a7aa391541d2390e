package com.taobao.android.artry.engine;

import com.taobao.android.artry.common.CameraConfig;

/**
 * <p>
 *      相机的生命周期回调.
 */

public interface ICameraLifecycle {
    /**
     * 相机开启之后的回调.
     */
    void onCameraOpened(CameraConfig cameraConfig);

    /**
     * 相机注销之后的回调. 在此处释放相机的资源.
     */
    void onCameraRelease();
}
