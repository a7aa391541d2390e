// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.ExitUtil;

/** Leaves the SDK with a failure: every screen closes and the business's callback gets the code. */
public final class SdkExitKeeper {

    private SdkExitKeeper() {
    }

    public static void callExitFailed(String code, String msg) {
        ExitUtil.failCallback(code, msg);
    }
}
