// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.util) that the tree lacks;
// written from its callers.
package com.netease.epay.sdk.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's slow work (files, digests) off the main thread, one task after another. */
public final class BackgroundDispatcher {

    private static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundDispatcher() {
    }

    public static BackgroundDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
