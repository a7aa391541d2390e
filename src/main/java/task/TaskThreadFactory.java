/*
 * Makes the threads of TaskExecutor's pool and scheduler, each named prefix plus a running number
 * and lowered to background priority once it starts.
 */
package task;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool threads of the app's executors: named "quanoto-task-N", not daemon, at
 * background priority.
 */
public class TaskThreadFactory implements ThreadFactory {

    /**
     * One static counter is shared by every factory, so numbers never repeat across prefixes. For
     * example, "quanoto-task-1" may be followed by "quanoto-schedule-2".
     */
    private static final AtomicInteger sCount = new AtomicInteger(1);

    private final String mPrefix;

    public TaskThreadFactory() {
        this("quanoto-task");
    }

    public TaskThreadFactory(String prefix) {
        mPrefix = prefix;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority applies to the calling thread, so it must run inside
                // the new thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, mPrefix + "-" + sCount.getAndIncrement());
        thread.setDaemon(false);
        return thread;
    }
}
