// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk;

import com.netease.epay.verifysdk.util.ViewStateHelper;

/** Settings of the verify SDK's pages. */
public final class SdkSettings {

    /** The view state of the pages that need no permission (ViewStateHelper's states). */
    public static int defaultViewState = ViewStateHelper.STATE_DEFAULT;

    private SdkSettings() {
    }
}
