/*
 * Runs GL work on the looper thread behind its handler, in post order, and forwards make-current
 * and present requests to the driver under its own index. commit and setCurrentSurface must be
 * called on that thread and throw otherwise, while the enqueue variants can be called from any
 * thread.
 */
package com.taobao.drabelor.opengl;

import com.taobao.taopai.opengl.RenderOutput;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.drabelor.util.ThreadCompat;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A command queue is a queue of GL commands and functions
 */
public final class DefaultCommandQueue implements Callback
{
    final GraphicsDevice device;

    final int index;

    final Driver driver;

    final Handler handler;

    public DefaultCommandQueue(int index, Looper looper, Driver driver, GraphicsDevice device) {
        this.driver = driver;
        this.index = index;
        this.device = device;
        this.handler = new Handler(looper, this);
    }

    public boolean commit(RenderOutput surface) throws CalledFromWrongThreadException {
        threadGuard();
        return this.driver.commit(this.index, surface);
    }

    public FenceSync createFenceSync() {
        FenceSync fence;
        if (this.device.getDescription().hasFenceSyncES3()) {
            fence = new FenceSyncES3(this);
        }
        else {
            // Only ES3 fence sync is supported; without it this throws instead of returning null.
            throw new UnsupportedOperationException("fence sync not supported");
        }
        return fence;
    }

    public void enqueue(Runnable task) {
        this.handler.post(task);
    }

    public <T> FutureTask<T> enqueue(Callable<T> task) {
        // The FutureTask captures the result or exception, so a caller on another thread can wait
        // for it through get.
        FutureTask<T> future = new FutureTask<>(task);
        this.enqueue(future);
        return future;
    }

    public void enqueueAndReleaseFenceSync(FenceSync fence) {
        fence.enqueueTo(this);
        // The fence is posted first, then the caller's handle is closed.
        fence.close();
    }

    public void enqueueOrRun(Runnable task) {
        if (ThreadCompat.isCurrentThread(this.handler)) {
            // Already on the queue thread, the task runs at once, ahead of anything already
            // posted.
            task.run();
        }
        else {
            this.enqueue(task);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object action = msg.obj;
        // Messages from postMessage carry their Callback in obj; any other message is consumed by
        // returning true.
        if (action instanceof Callback) {
            return ((Callback)action).handleMessage(msg);
        }
        return true;
    }

    public void postMessage(int what, Callback action) {
        this.handler.obtainMessage(what, action).sendToTarget();
    }

    public void postMessage(int what, int arg1, int arg2, Callback action) {
        this.handler.obtainMessage(what, arg1, arg2, action).sendToTarget();
    }

    public boolean setCurrentSurface(RenderOutput surface) throws CalledFromWrongThreadException {
        threadGuard();
        return this.driver.setCurrent(this.index, surface);
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Checks for pending messages by the what codes given to postMessage.
     */
    public final boolean hasMessage(int what) {
        return this.handler.hasMessages(what);
    }

    public GraphicsDevice getDevice() {
        return this.device;
    }

    private void threadGuard() throws CalledFromWrongThreadException {
        if (!ThreadCompat.isCurrentThread(this.handler)) {
            throw new CalledFromWrongThreadException();
        }
    }
}
