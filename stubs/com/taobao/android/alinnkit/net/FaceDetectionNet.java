// Stand-in for the AliNN inference kit's face detection net (com.taobao.android.alinnkit.net.FaceDetectionNet),
// a native inference engine that is not part of this build: preparing a net always fails, so no net is handed out.
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class FaceDetectionNet {

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE,
        MOBILE_DETECT_MODE_VIDEO
    }

    public static class FaceCreateConfig {
        public FaceDetectMode mode;
    }

    /** Tells the listener that no net can be prepared: there is no inference engine here. */
    public static void prepareFaceNet(Context context, FaceCreateConfig config, String authCode,
                                      NetPreparedListener<FaceDetectionNet> listener) {
        listener.onFailed(new UnsupportedOperationException("no face detection engine in this build"));
    }

    public void setSmoothThreshold(float threshold) {
    }

    public void release() {
    }
}
