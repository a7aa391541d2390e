package com.taobao.android.artry.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread that runs the engine's work in the order it was posted (creating engines,
 * applying effects, monitor ticks).
 */
public class SequenceExecutor {

    private static volatile SequenceExecutor sInstance;
    private final Handler mHandler;

    private SequenceExecutor() {
        HandlerThread thread = new HandlerThread("ARTrySequence");
        thread.setDaemon(true);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static SequenceExecutor getInstance() {
        if (sInstance == null) {
            synchronized (SequenceExecutor.class) {
                if (sInstance == null) {
                    sInstance = new SequenceExecutor();
                }
            }
        }
        return sInstance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
