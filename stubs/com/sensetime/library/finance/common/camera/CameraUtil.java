// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.common.camera;

import android.hardware.Camera;

/**
 * The front camera for the liveness pages. A device without a camera gives no frames: the listener hears
 * CameraError.OPEN_CAMERA as soon as it is set. With one, frames would come from the preview; the engine
 * that reads them is not in the app.
 */
public enum CameraUtil {
    INSTANCE;

    private CameraPreviewView previewView;

    public void setPreviewView(CameraPreviewView view) {
        previewView = view;
    }

    public void setOnCameraListener(OnCameraListener listener) {
        if (listener != null && (previewView == null || Camera.getNumberOfCameras() == 0)) {
            listener.onError(CameraError.OPEN_CAMERA);
        }
    }

    /** The front camera's rotation against the screen (degrees). */
    public int getCameraOrientation() {
        return 270;
    }
}
