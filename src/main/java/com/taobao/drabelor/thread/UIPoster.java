/*
 * Static helpers that run Runnables on the main thread through one shared Handler bound to the
 * main Looper. post, postDelayed and removeCallbacks ignore a null runnable.
 */
package com.taobao.drabelor.thread;

import android.os.Handler;
import android.os.Looper;

public final class UIPoster {

    private static Handler POSTER = new Handler(Looper.getMainLooper());

    public static void destory() {
        // Passing null drops every pending callback and message on the shared handler, including
        // ones posted by other callers; the handler stays usable afterwards.
        POSTER.removeCallbacksAndMessages(null);
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so the result is false there.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            POSTER.post(runnable);
        }

    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            POSTER.postDelayed(runnable, delayMillis);
        }

    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            POSTER.removeCallbacks(runnable);
        }
    }


}
