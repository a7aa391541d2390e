// Stand-in for the Bifrost JS bridge's thread runner: one named background thread (the JS
// thread) and the main thread; work is posted there, or run there while the caller waits.
package com.milavan.bifrost.jsbridge.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Func;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Run {
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private String mThreadName = "JsBridgeWorkQueue";
    private HandlerThread mThread;
    private Handler mBackgroundHandler;

    public synchronized void setJsThreadName(String threadName) {
        if (threadName != null && mThread == null) {
            mThreadName = threadName;
        }
    }

    private synchronized Handler background() {
        if (mBackgroundHandler == null) {
            mThread = new HandlerThread(mThreadName);
            mThread.start();
            mBackgroundHandler = new Handler(mThread.getLooper());
        }
        return mBackgroundHandler;
    }

    public void onBackgroundAsync(final Action action) {
        background().post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }

    public void onUiAsync(final Action action) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }

    public Object onBackgroundSync(Func func) {
        return sync(background(), func);
    }

    public Object onUiSync(Func func) {
        return sync(mUiHandler, func);
    }

    private static Object sync(Handler handler, final Func func) {
        if (Looper.myLooper() == handler.getLooper()) {
            return func.call();
        }
        FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() {
                return func.call();
            }
        });
        handler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void dispose() {
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
            mBackgroundHandler = null;
        }
    }
}
