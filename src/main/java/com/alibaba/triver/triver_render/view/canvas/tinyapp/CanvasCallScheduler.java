package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.triver.triver_render.view.canvas.misc.FenceRunnable;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.view.SyncRenderThreadProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * command scheduler
 */
public class CanvasCallScheduler extends SyncRenderThreadProxy {

    /**
     * name
     */
    private String name;

    /**
     * handler thread
     */
    private HandlerThread handlerThread;

    /**
     * mHandler
     */
    private Handler mHandler;


    /**
     * lock
     */
    private Lock lock;

    /**
     * ready condition
     */
    private Condition readyCondition;

    /**
     * wait ready timeout in milliseconds
     */
    private int waitReadyTimeout = 2000;

    /**
     * constructor
     *
     * @param name thread name
     */
    public CanvasCallScheduler(String name) {
        this.name = name;
        // The thread is created but not started; posts are delivered only after start().
        init();
    }

    /**
     * init
     */
    private void init() {
        this.handlerThread = new HandlerThread(name);
        lock = new ReentrantLock();
        readyCondition = lock.newCondition();
    }

    /**
     * start canvas call thread
     */
    public void start() {
        if (handlerThread == null) {
            init();
        }
        if (!handlerThread.isAlive()) {
            LogUtils.w("NCanvas", "CanvasCallSchedulerThread start");
            handlerThread.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // usable when start returns.
            mHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * is current on canvas thread
     *
     * @return is current canvas thread
     */
    public boolean isOnRenderThread() {
        // True only when called from this scheduler's own thread.
        return handlerThread.getLooper() == Looper.myLooper();
    }

    /**
     * post runnable
     *
     * @param r runnable
     */
    public void post(Runnable r) {
        runDelayed(r, 0);
    }

    /**
     * run runnable
     *
     * @param r runnable
     */
    public void run(Runnable r) {
        runDelayed(r, 0);
    }

    /**
     * run at front
     *
     * @param r runnable
     */
    public void runAtFront(Runnable r) {
        if (handlerThread.isAlive() && mHandler != null) {
            // Jumps ahead of tasks already queued; dropped without notice if the thread is not
            // running.
            mHandler.postAtFrontOfQueue(r);
        }
    }

    /**
     * run wait
     *
     * @param task run runnable
     */
    public void runWait(Runnable task) {
        // Blocks the caller until the task ends or 2000 ms pass. Called on the scheduler thread
        // itself, it waits the full timeout, because the posted task cannot run until the current
        // one returns.
        lock.lock();
        try {
            run(new Runnable() {
                public void run() {
                    task.run();
                    notifyFinish();
                }
            });
            waitForFinish();
        } finally {
            lock.unlock();
        }
    }

    /**
     * run fence
     *
     * @return fence runnable
     */
    public FenceRunnable runFence() {
        FenceRunnable fenceRunnable = new FenceRunnable();
        run(fenceRunnable);
        return fenceRunnable;
    }

    /**
     * run delayed
     *
     * @param r            runnable
     * @param delayMillies delay time
     */
    public void runDelayed(final Runnable r, long delayMillies) {
        // Before start() or after the thread ends, the runnable is dropped without notice.
        if (handlerThread.isAlive() && mHandler != null) {
            mHandler.postDelayed(r, delayMillies);
        }
    }

    /**
     * wait for job finish
     */
    private void waitForFinish() {
        try {
            lock.lock();
            // The timeout result is not checked, so the caller cannot tell a finished task from a
            // timed-out one.
            readyCondition.await(waitReadyTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtils.w("NCanvas", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * notify job finish
     */
    private void notifyFinish() {
        try {
            lock.lock();
            readyCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * quit canvas thread
     */
    public void quit() {
        try {
            // quitSafely runs messages that are already due, then stops the looper; delayed ones
            // not yet due are dropped.
            handlerThread.quitSafely();
            handlerThread = new HandlerThread(name);
            LogUtils.w("NCanvas", "CanvasCallSchedulerThread quit");
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }

    /**
     * get thread name
     *
     * @return thread name
     */
    public String getName() {
        return this.name;
    }

    /**
     * get handler
     *
     * @return handler
     */
    public Handler getHandler() {
        return this.mHandler;
    }
}
