/*
 * Wraps an Action as a Task that can be cancelled and whose run executes the action at most once.
 * mDone guards both run and cancel under the task's own lock. A queue given through setPool lets
 * cancel take the task back out of it.
 */
package com.milavan.bifrost.jsbridge.thread.handler;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;

import java.util.Queue;

/**
 * 带回调的action
 */
@Keep
class ActionAsyncTask implements Action, Task {

    private final Action mAction;

    private boolean mDone = false;

    private Queue<Task> mPool = null;

    public ActionAsyncTask(Action action) {
        mAction = action;
    }

    /**
     * Passing true makes run skip the action entirely.
     */
    public ActionAsyncTask(Action action, boolean done) {
        mAction = action;
        mDone = done;
    }

    @Override
    public boolean isDone() {
        return mDone;
    }

    @Override
    public void cancel() {
        // Unlocked early exit; mDone is set again under the lock below.
        if (mDone) {
            return;
        }

        synchronized (this) {
            mDone = true;
            Queue<Task> pool = mPool;
            if (pool != null) {
                synchronized (pool) {
                    // Re-reads mPool after locking the pool and removes this task only if it is
                    // still attached; mPool is cleared in either case.
                    Queue<Task> current = mPool;
                    if (current != null) {
                        try {
                            current.remove(this);
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        } finally {
                            mPool = null;
                        }

                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Unlocked early exit; the check is repeated under the lock, so a concurrent cancel or
        // second run cannot execute the action twice.
        if (mDone) {
            return;
        }

        synchronized (this) {
            if (!mDone) {
                call();
                mDone = true;
            }
        }
    }

    @Override
    public void call() {
        // Detaches from the queue before running the wrapped action.
        mPool = null;
        mAction.call();
    }

    @Override
    public void setPool(Queue<Task> pool) {
        mPool = pool;
    }
}
