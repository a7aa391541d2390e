// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core.task;

public abstract class Task<T, R> {

    private T id;
    private int priority;
    private boolean runImmediately;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Marks the task to run on the thread that schedules it, ahead of the queued ones. */
    public void shouldRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    public boolean isRunImmediately() {
        return runImmediately;
    }

    public abstract R execute();

    /** Whether the task runs, given its predecessors' results; by default it does. */
    public boolean intercept(ExecutionResults<T, R> results) {
        return true;
    }

    @Override
    public String toString() {
        return "Task{" + id + "}";
    }
}
