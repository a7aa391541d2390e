// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.allevex.faceid5sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

/**
 * The engine's liveness page. The app bundles no engine or licence: initialising always fails
 * (onInitializeFail), no frame is taken and no liveness check passes. A failure is reported to the
 * page that started the check through DetectionAuthentic ({@link #b}), and the page closes.
 */
public class LivenessMainTestActivity extends FragmentActivity {

    /** The engine's code of a failed initialisation. */
    static final String CODE_INIT_FAIL = "300001";

    /** The session the starting page opened (DetectionAuthentic.getInstance with its listener). */
    protected DetectionAuthentic b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        b = DetectionAuthentic.getInstance(this, null);
        initialize();
    }

    private void initialize() {
        onInitializeFail(new IllegalStateException("liveness engine licence refused"));
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable initializeException) {
        reportFail(initializeException.getMessage(), CODE_INIT_FAIL);
    }

    /** Starts detecting (after a successful initialisation). */
    protected void a() {
    }

    /** The frames of the passed check: none, nothing is ever captured. */
    protected LivenessDetectionFrames b() {
        return null;
    }

    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo info) {
    }

    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
    }

    /** A failed check (the fail type as the code). */
    public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
        reportFail("liveness failed", String.valueOf(failType));
    }

    /** Tries again: initialises the engine anew. */
    protected void restartDetection() {
        initialize();
    }

    private void reportFail(String msg, String code) {
        if (!isFinishing()) {
            finish();
        }
        if (b != null) {
            b.onSDKUsingFail(msg, code);
        }
    }
}
