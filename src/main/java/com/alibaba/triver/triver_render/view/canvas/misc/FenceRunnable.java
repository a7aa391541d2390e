/*
 * Blocks whichever thread runs it until another thread calls notifyFinish or the timeout passes,
 * using one lock and condition shared by both sides. The finished flag is checked again under the
 * lock, so a notifyFinish that lands before the wait starts makes the wait get skipped instead of
 * missed.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 把调用线程锁住，直到所有task完成，或者超时
 */
public class FenceRunnable implements Runnable {
    //1个小时
    private long MAX_TIMEOUT = 60 * 60 * 1000;

    private long timeout = 0;
    private volatile boolean finished = false;
    private Lock lock;
    private Condition readyCondition;

    public FenceRunnable() {
        init(0);
    }

    public FenceRunnable(long timeout) {
        init(timeout);
    }

    private void init(long timeout) {
        // A timeout of zero or less falls back to MAX_TIMEOUT.
        this.timeout = timeout > 0 ? timeout : MAX_TIMEOUT;
        lock = new ReentrantLock();
        readyCondition = lock.newCondition();
    }

    @Override
    public void run() {
        if (!finished) {
            waitForRun();
        }
    }

    private void waitForRun() {
        try {
            lock.lock(); // 获取锁
            // 等待信号,设定超时
            if (!finished) {
                // Returns on a signal, a timeout or a spurious wakeup; an interrupt is logged and
                // swallowed.
                readyCondition.await(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {
            LogUtils.w("NCanvas", e);
        } finally {
            lock.unlock(); // 释放锁
        }
    }

    public void notifyFinish() {
        try {
            lock.lock();
            finished = true;
            readyCondition.signal(); // 给出信号
        } finally {
            lock.unlock();
        }
    }

}
