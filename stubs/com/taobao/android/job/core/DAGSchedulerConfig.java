// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core;

/** The settings a scheduler is made with (the app's job configuration object). */
public class DAGSchedulerConfig<T, R> {

    private final Object config;

    public DAGSchedulerConfig(Object config) {
        this.config = config;
    }

    public Object getConfig() {
        return config;
    }
}
