package com.quanoto.core.task;

import com.quanoto.core.dispatch.ViewCreateCallback;

import lifecycle.LifecycleContext;

/**
 * A view-building job: when it runs, the callback builds the view and then receives it. Nothing is
 * built or delivered once the page that asked for it is no longer alive. Post it to the main thread
 * (views are built there).
 */
public class Task implements Runnable {

    private final ViewCreateCallback mCallback;
    private final LifecycleContext mAliveChecker;

    public Task(ViewCreateCallback callback) {
        this(callback, null);
    }

    public Task(ViewCreateCallback callback, LifecycleContext aliveChecker) {
        mCallback = callback;
        mAliveChecker = aliveChecker;
    }

    public boolean isAlive() {
        return mAliveChecker == null || mAliveChecker.isAlive();
    }

    @Override
    public void run() {
        if (mCallback == null || !isAlive()) {
            return;
        }
        Object view = mCallback.createView();
        if (isAlive()) {
            mCallback.onViewCreated(view);
        }
    }
}
