// Stand-in for the DAG task-scheduling library of the Taobao launcher (com.taobao.android.job.core).
// A plain, working stand-in: a stage is a graph of task ids; running it executes each task after
// its predecessors, in one thread, and records a summary.
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DAGStage<T, R> {

    private final String name;
    private final Map<T, Set<T>> predecessors = new LinkedHashMap<>();
    private final Map<String, ExecutionSummary> taskSummaries = new LinkedHashMap<>();

    public DAGStage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void addNode(T id) {
        if (id != null && !predecessors.containsKey(id)) {
            predecessors.put(id, new LinkedHashSet<T>());
        }
    }

    void addEdge(T from, T to) {
        addNode(from);
        addNode(to);
        if (from != null && to != null) {
            predecessors.get(to).add(from);
        }
    }

    public Set<T> getTaskIds() {
        return predecessors.keySet();
    }

    public Set<T> getPredecessors(T id) {
        Set<T> p = predecessors.get(id);
        return p == null ? new LinkedHashSet<T>() : p;
    }

    /** The task ids in an order where every task comes after its predecessors. */
    public List<T> topologicalOrder() {
        List<T> order = new ArrayList<>();
        Set<T> done = new LinkedHashSet<>();
        boolean progress = true;
        while (progress && done.size() < predecessors.size()) {
            progress = false;
            for (Map.Entry<T, Set<T>> e : predecessors.entrySet()) {
                if (!done.contains(e.getKey()) && done.containsAll(e.getValue())) {
                    done.add(e.getKey());
                    order.add(e.getKey());
                    progress = true;
                }
            }
        }
        return order;
    }

    /** Runs every task whose intercept allows it, each after its predecessors, on this thread. */
    public ExecutionSummary execute(TaskProvider<T, R> provider) {
        ExecutionSummary summary = new ExecutionSummary();
        summary.startTime = System.currentTimeMillis();
        summary.threadName = Thread.currentThread().getName();
        Map<T, R> results = new LinkedHashMap<>();
        Set<T> failed = new LinkedHashSet<>();
        for (T id : topologicalOrder()) {
            summary.total++;
            ExecutionSummary one = new ExecutionSummary();
            one.startTime = System.currentTimeMillis();
            Task<T, R> task = provider == null ? null : provider.provideTask(id);
            ExecutionResults<T, R> depends = new ExecutionResults<>();
            for (T p : getPredecessors(id)) {
                if (failed.contains(p)) {
                    depends.addFailed(p);
                } else {
                    depends.add(p, results.get(p));
                }
            }
            if (task == null || !task.intercept(depends)) {
                summary.skipped++;
                one.skipped = 1;
            } else {
                try {
                    results.put(id, task.execute());
                    summary.succeeded++;
                    one.succeeded = 1;
                } catch (RuntimeException e) {
                    failed.add(id);
                    summary.failed++;
                    one.failed = 1;
                }
            }
            one.endTime = System.currentTimeMillis();
            taskSummaries.put(String.valueOf(id), one);
        }
        summary.endTime = System.currentTimeMillis();
        return summary;
    }

    /** Writes one line per task to the builder and returns the per-task summaries. */
    public Map<String, ExecutionSummary> print(StringBuilder builder) {
        for (Map.Entry<String, ExecutionSummary> e : taskSummaries.entrySet()) {
            if (builder != null) {
                builder.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
        }
        return new LinkedHashMap<>(taskSummaries);
    }
}
