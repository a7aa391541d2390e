// Stand-in for the NetEase epay SDK's risk-control data collector (com.netease.epay.sdk.base.util.RiskUtils),
// which the tree lacks; written from its callers. There is no risk SDK here: touches are not collected.
package com.netease.epay.sdk.base.util;

import android.view.MotionEvent;
import android.view.View;

public final class RiskUtils {

    private RiskUtils() {
    }

    /** No risk SDK: the touch is left to normal dispatch and nothing is recorded. */
    public static void collectFingerTouch(View view, MotionEvent event) {
    }
}
