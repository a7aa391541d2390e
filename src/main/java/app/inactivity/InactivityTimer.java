/*
 * Runs a callback once a set number of seconds passes without restartTimer being called. The
 * constructor starts the countdown, each restartTimer cancels the pending task and schedules a
 * fresh TimeoutRunnable, and shutdown cancels that task and stops the executor. The callback runs
 * on a single daemon thread, so it fires off the caller's thread and the timer does not keep the
 * JVM alive.
 */
package app.inactivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

    /**
     * A single thread scheduled executor.
     */
    public final ScheduledExecutorService executor;
    public final TimeoutCallback callback;
    public ScheduledFuture<?> pendingTask = null;
    /**
     * second unit.
     */
    public long timeoutSeconds;

    public InactivityTimer(TimeoutCallback callback) {
        // Defaults to 300 seconds, that is five minutes.
        this(callback, 300);
    }

    public InactivityTimer(TimeoutCallback callback, int timeoutSeconds) {
        this.callback = callback;
        executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        this.timeoutSeconds = timeoutSeconds;
        restartTimer();
    }

    public final void cancelPendingTask() {
        if (pendingTask != null) {
            // cancel(true) also interrupts the callback if it is already running.
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    public void restartTimer() {
        cancelPendingTask();
        pendingTask = executor.schedule(new TimeoutRunnable(callback), timeoutSeconds, TimeUnit.SECONDS);
    }

    public void shutdown() {
        cancelPendingTask();
        // After shutdown the executor rejects new tasks, so a later restartTimer call throws
        // RejectedExecutionException.
        executor.shutdown();
    }

    public static final class DaemonThreadFactory implements ThreadFactory {
        public DaemonThreadFactory() {}

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "InactivityTimerThread");
            thread.setDaemon(true);
            return thread;
        }
    }
}
