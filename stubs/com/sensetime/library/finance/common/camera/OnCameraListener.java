// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.common.camera;

/** The camera's frames (NV21) or its failure. */
public interface OnCameraListener {

    void onCameraDataFetched(byte[] data);

    void onError(CameraError error);
}
