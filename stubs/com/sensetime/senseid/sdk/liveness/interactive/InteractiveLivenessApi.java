// Stand-in for the SenseTime SenseID interactive liveness SDK's engine (com.sensetime.senseid.sdk.liveness.interactive.
// InteractiveLivenessApi), not served: a native face-detection engine, not rebuilt. Written from its callers. It checks
// the licence and model files it is given, as the engine does, and reports a missing one; with all files present it
// still refuses the licence (no engine here can verify it). It never initialises, so no frame is ever detected and no
// liveness check ever passes. Answers reach the listener on the main thread, after the calling method has returned.
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.Size;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

import java.io.File;

public final class InteractiveLivenessApi {

    private static OnLivenessListener sListener;
    private static float sThreshold;
    private static long sDetectTimeout;

    private InteractiveLivenessApi() {
    }

    public static void init(Context context, String apiKey, String apiSecret, String licensePath, String detectionModelPath,
                            String alignmentModelPath, String frameSelectorModelPath, OnLivenessListener listener) {
        sListener = listener;
        final ResultCode result;
        if (!exists(licensePath)) {
            result = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        } else if (!exists(detectionModelPath)) {
            result = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
        } else if (!exists(alignmentModelPath)) {
            result = ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND;
        } else if (!exists(frameSelectorModelPath)) {
            result = ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND;
        } else {
            result = ResultCode.STID_E_LICENSE_INVALID;
        }
        final OnLivenessListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target == sListener) {
                    target.onError(result);
                }
            }
        });
    }

    public static void setThreshold(float threshold) {
        sThreshold = threshold;
    }

    public static void setDetectTimeout(long timeout) {
        sDetectTimeout = timeout;
    }

    /** Not initialised (see init): nothing starts. */
    public static void start(int[] sequences, int difficulty) {
    }

    /** Not initialised: no frame is looked at. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect region, boolean frontCamera, int rotation,
                                 BoundInfo boundInfo) {
    }

    public static void cancel() {
    }

    /** Drops the listener: an answer still on its way is not delivered. */
    public static void release() {
        sListener = null;
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
