package com.netease.epay.verifysdk.ui.face;

import com.netease.epay.sdk.face.view.CircleTimeView;
import com.netease.epay.sdk.face.view.CircleTimer;

/** The step countdown of the liveness page (the face pages' CircleTimer, under this page's names). */
class DetectCountdown extends CircleTimer {

    interface OnTimeoutListener extends TimeoutCallback {
    }

    DetectCountdown(CircleTimeView view) {
        super(view);
    }

    void setOnTimeoutListener(OnTimeoutListener listener) {
        setTimeoutCallback(listener);
    }

    void cancel() {
        stop();
    }
}
