package com.taobao.cameralink.manager.interfaces;

/**
 * Told whether the camera opened and whether it was released.
 */
public interface ICameraListener {

    void onOpenSuccess();

    void onOpenFail();

    void onReleaseSuccess();

    void onReleaseFail();
}
