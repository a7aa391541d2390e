// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core;

/** Builds the graph of a stage: initial tasks, "a before b" pairs, a first and a last task. */
public class DAGTaskChain<T> {

    private final DAGStage<T, ?> stage;
    private T first;
    private T last;

    private DAGTaskChain(DAGStage<T, ?> stage) {
        this.stage = stage;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        return new DAGTaskChain<T>(stage);
    }

    public DAGTaskChain<T> createInitialTask(T id) {
        stage.addNode(id);
        if (first != null && !first.equals(id)) {
            stage.addEdge(first, id);
        }
        return this;
    }

    public DAGTaskChain<T> createTaskPair(T before, T after) {
        stage.addEdge(before, after);
        if (first != null && !first.equals(before) && stage.getPredecessors(before).isEmpty()) {
            stage.addEdge(first, before);
        }
        return this;
    }

    /** Makes the task come before every task of the stage. */
    public DAGTaskChain<T> startWith(T id) {
        first = id;
        stage.addNode(id);
        for (T other : new java.util.ArrayList<T>(stage.getTaskIds())) {
            if (!other.equals(id) && stage.getPredecessors(other).isEmpty()) {
                stage.addEdge(id, other);
            }
        }
        return this;
    }

    /** Makes the task come after every task added so far. */
    public DAGTaskChain<T> endWith(T id) {
        last = id;
        for (T other : new java.util.ArrayList<T>(stage.getTaskIds())) {
            if (!other.equals(id)) {
                stage.addEdge(other, id);
            }
        }
        return this;
    }

    public DAGStage<T, ?> getStage() {
        return stage;
    }
}
