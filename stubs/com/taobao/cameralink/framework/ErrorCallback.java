// Stand-in for the camera link graph engine's error callback (com.taobao.cameralink.framework).
package com.taobao.cameralink.framework;

public interface ErrorCallback {

    void onError(CameraLinkException error);
}
