// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core.task;

public class ExecutionSummary {

    public long startTime;
    public long endTime;
    public int total;
    public int succeeded;
    public int failed;
    public int skipped;
    public String threadName;

    public long getCost() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "ExecutionSummary{cost=" + getCost() + "ms, total=" + total + ", succeeded=" + succeeded
                + ", failed=" + failed + ", skipped=" + skipped + "}";
    }
}
