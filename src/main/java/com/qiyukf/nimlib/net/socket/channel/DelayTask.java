/*
 * A Runnable with an absolute execution time, ordered so that earlier times compare smaller.
 * cancel only sets a flag, so each run implementation must check isCancelled itself.
 */
package com.qiyukf.nimlib.net.socket.channel;

/**
 * 延时任务
 */
public abstract class DelayTask implements Comparable<DelayTask>, Runnable {

    private long executeTime;
    private boolean cancelled;

    public DelayTask(long executeTime) {
        this.executeTime = executeTime;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public int compareTo(DelayTask delayTask) {
        // Compares the times directly instead of subtracting them, which keeps long differences
        // from overflowing an int result.
        return this.executeTime == delayTask.executeTime ? 0 : this.executeTime > delayTask.executeTime ? 1 : -1;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public boolean isCancelled() {
        return cancelled;
    }

}
