// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.liveness;

import android.content.Context;

import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * The motion liveness engine. It needs its licence (the app's asset LICENSE_ASSET) and its native library,
 * which the app does not have: init answers ERROR_LICENSE_FILE_NOT_FOUND without the licence and
 * ERROR_CHECK_LICENSE_FAIL with it; prepare answers the same until init passed (never), so no motion is set,
 * no frame is read and no check passes.
 */
public final class MotionLivenessApi {

    public static final String LICENSE_ASSET = "SenseID_Motion_Liveness.lic";

    private static final MotionLivenessApi INSTANCE = new MotionLivenessApi();

    private LivenessCode state = LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND;

    private MotionLivenessApi() {
    }

    public static MotionLivenessApi getInstance() {
        return INSTANCE;
    }

    public LivenessCode init(Context context) {
        try {
            InputStream licence = context.getAssets().open(LICENSE_ASSET);
            licence.close();
            state = LivenessCode.ERROR_CHECK_LICENSE_FAIL;
        } catch (IOException e) {
            state = LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND;
        }
        return state;
    }

    public LivenessCode prepare(int difficulty) {
        return state;
    }

    public boolean setMotion(int motion) {
        return false;
    }

    /** A frame's result: without the engine the face is never found. */
    public DetectInfo detect(byte[] frame, PixelFormat format, Size frameSize, Size previewSize, int orientation,
                             BoundInfo bound) {
        return new DetectInfo(DetectInfo.FaceState.UNKNOWN, DetectInfo.FaceDistance.NORMAL, false);
    }

    public void stopDetect(boolean keepData, boolean keepImages) {
    }

    public void release() {
    }

    public byte[] getLastDetectProtoBufData() {
        return new byte[0];
    }

    public List<byte[]> getLastDetectImages() {
        return Collections.emptyList();
    }
}
