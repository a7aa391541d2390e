// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import com.netease.epay.sdk.base.util.BackgroundDispatcher;

/** Runs work off the main thread (on the epay SDK's background thread). */
public final class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        BackgroundDispatcher.getInstance().execute(task);
    }
}
