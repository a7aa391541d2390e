// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core.helper;

public final class ThreadPoolHelpers {

    private ThreadPoolHelpers() {
    }

    /** Threads for work that blocks the given fraction of the time: cores / (1 - fraction). */
    public static int poolSize(double blockingCoefficient) {
        int cores = Runtime.getRuntime().availableProcessors();
        double c = Math.max(0d, Math.min(0.9d, blockingCoefficient));
        return Math.max(1, (int) (cores / (1 - c)));
    }
}
