// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; reports are written to the log, nothing is sent.
package com.netease.epay.sdk.datac.soldier;

import com.netease.epay.sdk.base.util.LogUtil;

/** Takes an error report ("eats" a watch): written to the log. */
public class PacManHelper {

    private PacManHelper() {
    }

    public static void eat(Watch watch) {
        if (watch != null) {
            LogUtil.d("soldier watch: " + watch);
        }
    }
}
