/*
 * Provides ten independent one-shot signal slots, indexed 0 to 9, each made of a boolean flag
 * guarded by its own lock object. signal sets a slot's flag and wakes one waiter. wait blocks
 * until the flag is set, and waitfor waits at most a given time. Both clear the flag afterwards,
 * so each signal is consumed by a single wait.
 */
package com.taobao.artc.internal;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ArtcWaiter {

    private boolean[] mAvailableValue;
    private Object[] mAvailableLocks;

    static {
        ReportUtil.addClassCallTime(-324128488);
    }

    public ArtcWaiter() {
        // Any group index outside 0..9 throws ArrayIndexOutOfBoundsException in every method.
        mAvailableValue = new boolean[10];
        mAvailableLocks = new Object[10];
        for (int i = 0; i < mAvailableLocks.length; i++) {
            mAvailableLocks[i] = new Object();
        }
    }

    public void signal(int group) {
        synchronized (mAvailableLocks[group]) {
            // The flag is set before notify, so a signal sent before anyone waits is kept and
            // consumed by the next wait.
            mAvailableValue[group] = true;
            mAvailableLocks[group].notify();
        }
    }

    public void wait(int group) {
        synchronized (mAvailableLocks[group]) {
            while (!mAvailableValue[group]) {
                try {
                    // The loop wakes every 20 ms and rechecks the flag, which also covers spurious
                    // wakeups; an interrupt is printed and the wait continues.
                    mAvailableLocks[group].wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mAvailableValue[group] = false;

        }
    }

    public void waitfor(int groud, int time)
    {
        synchronized (mAvailableLocks[groud]) {
            if(!mAvailableValue[groud]) {
                try {
                    // time is in milliseconds, and 0 makes Object.wait block until notified.
                    mAvailableLocks[groud].wait(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The flag is cleared whether or not a signal arrived, so after a timeout the caller
            // cannot tell the two outcomes apart.
            mAvailableValue[groud] = false;
        }
    }
}
