/*
 * Runs submitted Runnables and timed DelayTasks on one dedicated thread, whose loop body a
 * subclass supplies through run() and rouses through wakeup(). The thread starts lazily, on the
 * first execute from another thread or on shutdown. The state moves forward through the ST_
 * constants by compare-and-set, so racing callers agree on it. runAllTasks, delay and
 * confirmShutdown are protected helpers for the subclass loop. When run returns or throws, the
 * thread forces at least the shutting-down state, drains tasks until confirmShutdown agrees, then
 * calls cleanup, marks the executor terminated and releases threadLock.
 */
package com.qiyukf.nimlib.net.socket.handler;

import android.os.SystemClock;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.socket.channel.DelayTask;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SingleThreadEventExecutor implements Executor {

    private static final String TAG = SingleThreadEventExecutor.class.getSimpleName();

    /**
     * The states ascend in order, and isShuttingDown and isShutdown rely on that with >= checks,
     * so the numeric order must be kept.
     */
    private static final int ST_NOT_STARTED = 1;

    private static final int ST_STARTED = 2;

    private static final int ST_SHUTTING_DOWN = 3;

    private static final int ST_SHUTDOWN = 4;

    private static final int ST_TERMINATED = 5;

    private final Queue<Runnable> taskQueue;

    private final Queue<DelayTask> delayTaskQueue;

    private final Thread thread;

    private final AtomicInteger state = new AtomicInteger(ST_NOT_STARTED);

    /**
     * Starts with no permits; the executor thread releases one only after the state is set to
     * ST_TERMINATED.
     */
    private final Semaphore threadLock = new Semaphore(0);

    protected SingleThreadEventExecutor() {
        this.thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SingleThreadEventExecutor.this.run();
                } catch (Throwable t) {
                    NimLog.e(TAG, "Unexpected exception from an event executor: ", t);
                } finally {
                    // Raises the state to at least ST_SHUTTING_DOWN without lowering a later
                    // state, retrying if another thread changes it between the read and the
                    // compare-and-set.
                    for (;;) {
                        int oldState = state.get();
                        if (oldState >= ST_SHUTTING_DOWN || state.compareAndSet(oldState, ST_SHUTTING_DOWN)) {
                            break;
                        }
                    }

                    try {
                        // confirmShutdown returns false only when tasks ran while the state is
                        // shutting-down but not yet shut down, so this keeps draining late tasks;
                        // once shut down, a single pass ends the loop.
                        for (;;) {
                            if (confirmShutdown()) {
                                break;
                            }
                        }
                    } finally {
                        try {
                            cleanup();
                        } finally {
                            // Inside finally, so the executor reaches ST_TERMINATED and releases
                            // the permit even if cleanup throws.
                            state.set(ST_TERMINATED);
                            threadLock.release();
                            // Tasks queued after the final drain are never run; they are only
                            // counted in the log.
                            if (!taskQueue.isEmpty()) {
                                NimLog.w(TAG, "An event executor terminated with " +
                                        "non-empty task queue (" + taskQueue.size() + ')');
                            }
                        }
                    }
                }
            }
        });
        this.thread.setName("Socket-Thread");
        this.thread.setPriority(Thread.MAX_PRIORITY);

        taskQueue = new LinkedBlockingQueue<Runnable>();
        delayTaskQueue = new PriorityBlockingQueue<DelayTask>();
    }

    private void addTask(final Runnable task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        // reject throws, so a task offered after shutdown is never queued.
        if (isShutdown()) {
            reject();
        }
        taskQueue.add(task);
    }

    /**
     * Moves each due DelayTask into taskQueue and drops cancelled ones. Example: the head is due
     * at 1000 and now is 1200, so it moves; the next head is due at 1500, so the loop stops there.
     */
    private void fetchFromDelayedQueue() {
        for (;;) {
            DelayTask delayTask = delayTaskQueue.peek();
            if (delayTask == null) {
                break;
            }
            // elapsedRealtime is monotonic, so DelayTask execute times must be on the same clock.
            long now = SystemClock.elapsedRealtime();
            if (delayTask.getExecuteTime() <= now) {
                delayTaskQueue.remove();
                if (!delayTask.isCancelled()) {
                    taskQueue.add(delayTask);
                }
            } else {
                break;
            }
        }
    }

    private Runnable pollTask() {
        return taskQueue.poll();
    }

    protected static void reject() {
        throw new RejectedExecutionException("event executor terminated");
    }

    private boolean removeTask(final Runnable task) {
        if (task == null) {
            throw new NullPointerException("task");
        }

        return taskQueue.remove(task);
    }

    private void startThread() {
        // The plain read skips the compare-and-set in the common case, and the compare-and-set
        // lets only one caller start the thread.
        if (state.get() == ST_NOT_STARTED) {
            if (state.compareAndSet(ST_NOT_STARTED, ST_STARTED)) {
                thread.start();
            }
        }
    }

    protected abstract void cleanup();

    /**
     * Throws if called off the loop thread while shutting down, and returns false when not
     * shutting down at all.
     */
    protected boolean confirmShutdown() {
        if (isShuttingDown()) {
            if (!inEventLoop()) {
                throw new IllegalStateException("must be invoked from an event loop");
            }
        } else {
            return false;
        }

        if (runAllTasks()) {
            if (!isShutdown()) {
                wakeup(true);
                return false;
            }
        }

        return true;
    }

    /**
     * Drops cancelled heads and returns the milliseconds until the next delayed task, or 15000
     * when none remain. Example: execute time 5000 and now 4200 give 800; an overdue task gives
     * zero or less.
     */
    protected long delay() {
        DelayTask task = null;
        while (task == null && delayTaskQueue.size() > 0) {
            task = delayTaskQueue.peek();
            if (task.isCancelled()) {
                delayTaskQueue.remove();
                task = null;
            }
        }
        return task != null ? task.getExecuteTime() - SystemClock.elapsedRealtime() : 15000;
    }

    @Override
    public void execute(final Runnable task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        boolean inEventLoop = inEventLoop();
        if (inEventLoop) {
            addTask(task);
        } else {
            // The thread starts before the task is queued, and a shutdown that races in afterwards
            // removes and rejects the task; if removal fails, the loop has already taken it.
            startThread();
            addTask(task);
            if (isShutdown() && removeTask(task)) {
                reject();
            }
        }

        // Wakes the loop so it sees the new task instead of waiting out its current delay.
        wakeup(inEventLoop);
    }

    protected boolean hasTasks() {
        return !taskQueue.isEmpty();
    }

    public boolean inEventLoop() {
        return Thread.currentThread() == thread;
    }

    public boolean isShutdown() {
        return state.get() >= ST_SHUTDOWN;
    }

    public boolean isShuttingDown() {
        return state.get() >= ST_SHUTTING_DOWN;
    }

    public void postDelayed(DelayTask delayTask) {
        delayTaskQueue.add(delayTask);
        // The wakeup lets the loop recompute delay() for a task that may be earlier than the
        // current head.
        wakeup(inEventLoop());
    }

    protected abstract void run();

    /**
     * Returns true if at least one task ran. Due delayed tasks are fetched once up front, tasks
     * added by running tasks run in the same pass, and a throwing task is logged without stopping
     * the rest.
     */
    protected boolean runAllTasks() {
        fetchFromDelayedQueue();
        Runnable task = pollTask();
        if (task == null) {
            return false;
        }

        for (;;) {
            try {
                task.run();
            } catch (Throwable t) {
                NimLog.w(TAG, "A task raised an exception.", t);
            }

            task = pollTask();
            if (task == null) {
                return true;
            }
        }
    }

    public void shutdown() {
        if (isShutdown()) {
            return;
        }

        boolean inEventLoop = inEventLoop();
        boolean wakeup;
        int oldState;
        // Returns once another caller has reached shutting-down or later; otherwise it moves the
        // state to ST_SHUTDOWN, retrying when the compare-and-set loses a race.
        for (;;) {
            if (isShuttingDown()) {
                return;
            }
            int newState;
            wakeup = true;
            oldState = state.get();
            if (inEventLoop) {
                newState = ST_SHUTDOWN;
            } else {
                switch (oldState) {
                    case ST_NOT_STARTED:
                    case ST_STARTED:
                    case ST_SHUTTING_DOWN:
                        newState = ST_SHUTDOWN;
                        break;
                    default:
                        newState = oldState;
                        wakeup = false;
                }
            }
            if (state.compareAndSet(oldState, newState)) {
                break;
            }
        }

        // A never-started executor is started here, so that its thread still runs the shutdown
        // drain and cleanup.
        if (oldState == ST_NOT_STARTED) {
            thread.start();
        }
        if (wakeup) {
            wakeup(inEventLoop);
        }
    }

    protected abstract void wakeup(boolean inEventLoop);

}
