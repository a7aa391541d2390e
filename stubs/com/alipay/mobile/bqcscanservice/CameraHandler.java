// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public class CameraHandler {

    private BQCScanCallback callback;

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
    }

    /** There is no camera engine: the callback hears that the camera could not be opened. */
    public void configAndOpenCamera(Map<String, Object> configs) {
        if (callback != null) {
            callback.onError(new BQCScanError(BQCScanError.ErrorType.CameraOpenError, "camera engine not available"));
        }
    }

    public void onSurfaceViewAvailable() {
    }

    public void closeCamera() {
    }

    public void release(long parametersId) {
        callback = null;
    }
}
