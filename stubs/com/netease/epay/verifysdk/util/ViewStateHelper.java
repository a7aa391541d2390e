// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.app.Activity;
import android.view.WindowManager;

/** Puts a page's window in a view state: STATE_DEFAULT, or STATE_SECURE (no screenshots or screen recording). */
public final class ViewStateHelper {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SECURE = 1;

    private ViewStateHelper() {
    }

    public static void apply(Activity activity, int state) {
        if (state == STATE_SECURE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
