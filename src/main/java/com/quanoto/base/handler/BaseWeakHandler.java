package com.quanoto.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (a page or fragment) weakly, so queued messages do not
 * keep the owner alive. onHandleMessage runs only while the owner still exists; get() returns it.
 */
public abstract class BaseWeakHandler<T> extends Handler {

    private final WeakReference<T> ownerRef;

    protected BaseWeakHandler(T owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<>(owner);
    }

    /** The owner, or null once it has been collected. */
    public T get() {
        return ownerRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (ownerRef.get() != null) {
            onHandleMessage(msg);
        }
    }

    protected abstract void onHandleMessage(Message msg);
}
