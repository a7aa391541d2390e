/*
 * Keeps deferred tasks in three FIFO queues, one each for priorities 0, 1 and 2; offer and poll
 * pick the queue by the same priority number.
 */
package com.quanoto.app.launcher.config.impl;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.Task;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 根据优先级进行异步任务的调度
 */
public class QueuedTaskDeffer<T, R> implements TaskDeffer<T, R> {
    // 采用优先模式，LinkedBlockingDeque 为先进先出
    public final Queue<Task<T, R>> firstQueue = new LinkedBlockingDeque<Task<T, R>>();
    /**
     * Each queue is unbounded, so every task offered at that priority waits its turn.
     */
    public final Queue<Task<T, R>> secondQueue = new LinkedBlockingDeque<Task<T, R>>();
    public final Queue<Task<T, R>> thirdQueue = new LinkedBlockingDeque<Task<T, R>>();
    /**
     * Any other priority, e.g. 3 or -1, is rejected with false, and the task is not stored.
     */
    @Override
    public boolean offer(Task<T, R> taskRunner, int priority) {
        if (priority == 0) {
            return firstQueue.offer(taskRunner);
        }else if (priority == 1) {
            return secondQueue.offer(taskRunner);
        }else if (priority == 2) {
            return thirdQueue.offer(taskRunner);
        }
        return false;
    }

    /**
     * Returns null both for a priority outside 0 to 2 and for an empty queue; poll never blocks.
     */
    @Override
    public Task<T, R> poll(int priority) {
        if (priority == 0) {
            return firstQueue.poll();
        }else if (priority == 1) {
            return secondQueue.poll();
        }else if (priority == 2) {
            return thirdQueue.poll();
        }
        return null;
    }
}
