// Stand-in for the stface kit's camera error callback (com.netease.epay.brick.stface.camera.OnCameraErrorCallback), in
// the tree under no name; written from its implementer (AbstractCommonMotionLivingActivity).
package com.netease.epay.brick.stface.camera;

public interface OnCameraErrorCallback {
    void onCameraError();
}
