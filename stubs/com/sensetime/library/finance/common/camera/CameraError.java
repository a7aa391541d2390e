// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.common.camera;

/** Why the camera gave no frames. */
public enum CameraError {
    OPEN_CAMERA
}
