// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.content.Context;

import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;

/** Starts the SenseTime finance liveness engine for the face pages. */
public final class LivenessHelper {

    private LivenessHelper() {
    }

    public static LivenessCode init(Context context) {
        return MotionLivenessApi.getInstance().init(context);
    }
}
