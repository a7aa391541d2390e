// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task;

/** Holds tasks that are put off, by priority (0 first). */
public interface TaskDeffer<T, R> {

    boolean offer(Task<T, R> task, int priority);

    Task<T, R> poll(int priority);
}
