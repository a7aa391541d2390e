// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

/** Shared callbacks of the SDK. */
public final class Constants {

    /** Leaves the SDK with the message's code as a failure (the "exit" button of a message). */
    public static final OnlyMessageFragment.IOnlyMessageCallback EXIT_CALLBACK = new OnlyMessageFragment.IOnlyMessageCallback() {
        @Override
        public void callback(String code, String msg) {
            ExitUtil.failCallback(code, msg);
        }
    };

    private Constants() {
    }
}
