/*
 * Wraps a native message queue referenced by a long handle. The constructor creates the native
 * object. When a Handler is given, the constructor also posts a message that attaches that
 * handler's looper thread to the native side. execute and executeUntil run queued native work.
 * release frees the handle, and the finalizer logs a leak if release was never called.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

public class MessageQueue {
    private final Handler handler;
    /**
     * Native handle from nInitialize. It drops to zero only in release, and finalize treats any
     * non-zero value as a leak.
     */
    private long nPtr;

    public MessageQueue() {
        this(null);
    }

    public MessageQueue(Handler handler) {
        this.handler = handler;
        nPtr = nInitialize();
        if (handler != null) {
            // The attach runs on the handler's looper thread once this posted message is
            // processed, not on the thread that built the queue.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nAttachCurrentThread(nPtr);
                }
            });
        }
    }

    @Override
    public void finalize() {
        if (0 != nPtr) {
            Log.e("MessageQueue", "LEAK " + this);
        }
    }

    public void ensureCurrentThread() {
        if (!isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    public void execute() throws CalledFromWrongThreadException {
        // With no handler, execute runs on any thread. With a handler, only its looper thread may
        // call it. ensureCurrentThread is stricter: isCurrentThread returns false when there is no
        // handler, so it always throws in that case.
        if (null != handler && !isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }
        nExecute(nPtr);
    }

    public void executeUntil(long limit) {
        nExecuteUntil(nPtr, limit);
    }

    public long getNativeHandle() {
        return nPtr;
    }

    public boolean isCurrentThread() {
        if (null == handler) {
            return false;
        }
        else {
            return handler.getLooper() == Looper.myLooper();
        }
    }

    public void release() {
        if (0 == nPtr) {
            return;
        }
        // on the handler's own thread the native release is deferred to a later message
        if (null != handler && handler.getLooper() == Looper.myLooper()) {
            // The pointer is copied because nPtr is zeroed at the end of this method, before the
            // posted runnable runs.
            final long _nPtr = nPtr;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nRelease(_nPtr);
                }
            });
        }
        else {
            nRelease(nPtr);
        }
        // Zeroing makes repeated release calls no-ops and keeps finalize from logging a leak.
        nPtr = 0;
    }

    private static native boolean nAttachCurrentThread(long nPtr);

    private static native void nExecute(long nPtr);

    private static native void nExecuteUntil(long nPtr, long limit);

    private static native long nInitialize();

    private static native void nRelease(long nPtr);
}
