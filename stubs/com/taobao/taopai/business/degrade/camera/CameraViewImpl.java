// Stand-in for the degrade record page's camera implementation (com.taobao.taopai.business.degrade.camera.CameraViewImpl):
// the camera is a device that is not here. Only what the callers use: the focus answer.
package com.taobao.taopai.business.degrade.camera;

public abstract class CameraViewImpl {

    /** Told when a focus request has ended. */
    public interface FocusCallback {
        void onAutoFocus(boolean success);
    }
}
