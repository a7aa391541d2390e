package com.taobao.android.artry.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler of the try-on pages: posts work there, or runs it at once when the
 * caller is already on it.
 */
public class MainThreadHandler extends Handler {

    private static volatile MainThreadHandler sInstance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** Drops the work still waiting: the page that posted it is gone. */
    public void stop() {
        removeCallbacksAndMessages(null);
    }
}
