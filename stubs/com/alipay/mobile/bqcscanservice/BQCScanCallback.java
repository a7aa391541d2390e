// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onParametersSetted(long parameterId);

    void onCameraParametersSetFailed();

    void onCameraOpened();

    void onCameraClose();

    void onSurfaceUpdated();

    void onCameraManualFocusResult(boolean success);

    void onCameraAutoFocus(boolean success);

    void onCameraFrameRecognized(boolean recognized, long frameTime);

    void onPreviewFrameShow();

    void onError(BQCScanError error);

    void onCameraErrorResult(int code);

    void onPreOpenCamera();

    void onCameraReady();

    void onEngineLoadSuccess();

    void onFirstFrameRecognized();

    void onSetEnable();

    void onOuterEnvDetected(boolean needWarn);

    void onSurfaceAvaliable();

    void onStartingPreview();
}
