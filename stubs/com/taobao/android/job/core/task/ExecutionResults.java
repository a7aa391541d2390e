// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The results of the tasks a task depends on, by task id. */
public class ExecutionResults<T, R> {

    private final Map<T, R> results = new LinkedHashMap<>();
    private final List<T> failed = new ArrayList<>();

    public void add(T id, R result) {
        results.put(id, result);
    }

    public void addFailed(T id) {
        failed.add(id);
    }

    public R getResult(T id) {
        return results.get(id);
    }

    public Map<T, R> getAll() {
        return Collections.unmodifiableMap(results);
    }

    public boolean anyFailed() {
        return !failed.isEmpty();
    }

    public int size() {
        return results.size();
    }
}
