/*
 * Lazily creates one shared thread pool and offers submit2 to run tasks on it without throwing.
 * getExecutor builds the executor on first use, using double-checked locking on the volatile
 * field. The pool has 2 core and 4 maximum threads, a 30-second keep-alive and a 128-slot queue,
 * and core threads can time out too. PriorityThreadFactory names each thread with a running index
 * and applies the set priority from inside the thread.
 */
package threading;

import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadPool {
    private static final int THREAD_TIMEOUT = 30;
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 4;
    private static final int WORK_QUEUE_SIZE = 128;

    public static volatile ThreadPoolExecutor executor;

    /**
     * Read only when the executor is first created, so later changes do not reach an existing
     * pool. The value 10 equals Process.THREAD_PRIORITY_BACKGROUND.
     */
    public static int priority = 10;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (WorkerThreadPool.class) {
                if (executor == null) {
                    // Tasks go to core threads first, then to the queue. Only when 128 tasks are
                    // queued do up to 2 extra threads start; beyond that, the default abort policy
                    // rejects submissions.
                    executor = createExecutor(CORE_POOL_SIZE,
                            MAXIMUM_POOL_SIZE,
                            THREAD_TIMEOUT,
                            WORK_QUEUE_SIZE,
                            new PriorityThreadFactory(priority));
                    // With core timeout on, every thread exits after 30 idle seconds and is
                    // created again on demand.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    public static ThreadPoolExecutor createExecutor(int coreSize, int maxSize,
                                                    int time, int workQueueSize, ThreadFactory factory) {
        LinkedBlockingQueue<Runnable> blockingQueue;
        // A size of 0 or less gives an unbounded queue. The pool then never grows past coreSize,
        // because extra threads are only added when the queue is full.
        if (workQueueSize > 0) {
            blockingQueue = new LinkedBlockingQueue<>(workQueueSize);
        } else {
            blockingQueue = new LinkedBlockingQueue<>();
        }
        return new ThreadPoolExecutor(coreSize, maxSize, time,
                TimeUnit.SECONDS, blockingQueue, factory);
    }

    public static class PriorityThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger();
        public int priority = 10;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Indexes start at 0 and increase within each factory, so the names end in 0, 1, 2 and
            // so on.
            int index = threadCount.getAndIncrement();
            return new Thread(runnable, "aus work thread:" + index) {
                @Override
                public void run() {
                    // Process.setThreadPriority(int) changes the calling thread, so it runs here
                    // at thread start rather than in newThread.
                    Process.setThreadPriority(PriorityThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }

    public static Future<?> submit2(Runnable runnable) {
        Future<?> future = null;
        try {
            // Any failure, including rejection when the pool and queue are full, is swallowed and
            // null is returned, so callers must check the Future for null.
            future = getExecutor().submit(runnable);
        } catch (Throwable ex) {
        }
        return future;
    }
}
