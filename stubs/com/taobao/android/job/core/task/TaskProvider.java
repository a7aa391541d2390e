// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core.task;

/** Makes the task for an id of the graph. */
public interface TaskProvider<T, R> {

    Task<T, R> provideTask(T id);
}
