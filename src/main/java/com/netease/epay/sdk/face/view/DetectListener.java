package com.netease.epay.sdk.face.view;

import com.sensetime.library.finance.liveness.DetectInfo;

/** One phase of the liveness page (finding the face, then the motions): sets its motion, reads each frame. */
public interface DetectListener {

    void applyMotion();

    void onFrameDetected(DetectInfo detectInfo);
}
