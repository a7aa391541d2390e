package com.netease.epay.verifysdk.ui.face;

import com.sensetime.library.finance.liveness.DetectInfo;

/** One phase of the liveness page (finding the face, then the motions): sets its motion, reads each frame. */
interface DetectCallback {

    void prepareMotion();

    void onDetect(DetectInfo info);
}
