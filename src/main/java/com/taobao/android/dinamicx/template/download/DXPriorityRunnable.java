/*
 * Wraps a Runnable with a fixed integer priority; run only delegates to the wrapped task.
 */
package com.taobao.android.dinamicx.template.download;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXPriorityRunnable implements Runnable{
    public final int priority;
    private final Runnable runnable;
    long SEQ;
    public DXPriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }
    @Override
    public final void run() {
        this.runnable.run();
    }

    static {
        ReportUtil.addClassCallTime(-2120064838);
    }
}
