/*
 * A runnable with an absolute execute time and a cancel flag. compareTo orders tasks by execute
 * time, earliest first.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class DelayTask implements Runnable, Comparable<DelayTask> {

    /**
     * Cancel only records this flag; run implementations must check isCancelled themselves.
     */
    private boolean cancelled;
    private long executeTime;

    static {
        ReportUtil.addClassCallTime(739092362);
    }

    public DelayTask(long executeTime) {
        this.executeTime = executeTime;
    }

    public void cancel() {
        cancelled = true;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public int compareTo(DelayTask another) {
        long anotherExecuteTime = another.executeTime;
        if (this.executeTime == anotherExecuteTime) {
            return 0;
        }

        // Compares the values instead of subtracting them, so large times cannot overflow the int
        // result; for example, 15000 against 9000 gives 1.
        return this.executeTime > anotherExecuteTime ? 1 : -1;
    }
}
