// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread; skipped when the given screen (if any) is finishing by then. */
public final class UIDispatcher {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIDispatcher() {
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        runOnUiThread(activity, runnable, 0);
    }

    public static void runOnUiThread(final Activity activity, final Runnable runnable, long delayMillis) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || !activity.isFinishing()) {
                    runnable.run();
                }
            }
        }, delayMillis);
    }
}
