/*
 * Runs tasks on four lazily created single-thread executors: a max-priority core thread for
 * delayed tasks, a normal-priority event thread, a max-priority GL thread and a normal-priority
 * signal thread. Each submit method fetches its executor through a double-checked getter, submits
 * the task, and logs any exception instead of throwing it. The core and event submitters also
 * report a backlog when more than five tasks are waiting. shutdown stops only the core and event
 * executors and clears their fields, so a later submit builds fresh ones.
 */
package com.taobao.artc.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AThreadPool {

    static {
        ReportUtil.addClassCallTime(768444429);
    }

    /**
     * The delay is in seconds, and a delay of 0 runs the task as soon as the core thread is free.
     * With one worker, tasks due at the same time run in the order they were submitted.
     */
    public static void execute(Runnable runnableImpl, long delay) {
        try {
            ScheduledThreadPoolExecutor executor = getCoreExecutor();
            int queueSize = executor.getQueue().size();
            // The queue holds waiting tasks, not the running one. Once 6 or more are waiting, the
            // backlog is logged and sent through ArtcApiUT.commit, and this repeats on every
            // submit while the count stays above 5.
            if (queueSize > 5) {
                ArtcLog.d("AThreadPool", "ARTC_CORE_THREAD ThreadQueueSize, size: " + executor.getQueue().size());
                ArtcApiUT.commit("ARTC_CORE_THREAD ThreadQueueSize, size: " + executor.getQueue().size());
            }
            executor.schedule(runnableImpl, delay, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            ArtcLog.e("AThreadPool", "execute", throwable);
        }
    }

    public static void executeEvt(Runnable runnableImpl) {
        try {
            ScheduledThreadPoolExecutor executor = getEventExecutor();
            int queueSize = executor.getQueue().size();
            if (queueSize > 5) {
                ArtcLog.d("AThreadPool", "ARTC_EVENT_THREAD ThreadQueueSize, size: " + executor.getQueue().size());
                ArtcApiUT.commit("ARTC_EVENT_THREAD ThreadQueueSize, size: " + executor.getQueue().size());
            }
            executor.execute(runnableImpl);
        } catch (Throwable throwable) {
            ArtcLog.e("AThreadPool", "executeEvt", throwable);
        }
    }

    /**
     * Unlike execute and executeEvt, the GL and signal submitters do no backlog check.
     */
    public static void executeGL(Runnable runnableImpl) {
        try {
            ScheduledThreadPoolExecutor executor = getGlExecutor();
            executor.execute(runnableImpl);
        } catch (Throwable throwable) {
            ArtcLog.e("AThreadPool", "executeGL", throwable);
        }
    }

    public static void executeSig(Runnable runnableImpl) {
        try {
            ScheduledThreadPoolExecutor executor = getSignalExecutor();
            executor.execute(runnableImpl);
        } catch (Throwable throwable) {
            ArtcLog.e("AThreadPool", "executeSig", throwable);
        }
    }

    private static ScheduledThreadPoolExecutor getCoreExecutor() {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // executor is set. The second check inside the lock stops two threads from each creating
        // an executor. All four getters share the class lock.
        if (null == coreExecutor) {
            synchronized (AThreadPool.class) {
                if (null == coreExecutor) {
                    // A core pool size of 1 means a single worker thread, so tasks on this
                    // executor never run in parallel.
                    coreExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "tartc_core");
                            thread.setPriority(Thread.MAX_PRIORITY);
                            return thread;
                        }
                    });
                }
            }
        }
        return coreExecutor;
    }

    private static ScheduledThreadPoolExecutor getEventExecutor() {
        if (null == eventExecutor) {
            synchronized (AThreadPool.class) {
                if (null == eventExecutor) {
                    eventExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "tartc_event");
                            thread.setPriority(Thread.NORM_PRIORITY);
                            return thread;
                        }
                    });
                }
            }
        }
        return eventExecutor;
    }

    private static ScheduledThreadPoolExecutor getGlExecutor() {
        if (null == glExecutor) {
            synchronized (AThreadPool.class) {
                if (null == glExecutor) {
                    glExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "AGLthread");
                            thread.setPriority(Thread.MAX_PRIORITY);
                            return thread;
                        }
                    });
                }
            }
        }
        return glExecutor;
    }

    private static ScheduledThreadPoolExecutor getSignalExecutor() {
        if (null == signalExecutor) {
            synchronized (AThreadPool.class) {
                if (null == signalExecutor) {
                    signalExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "tartc_signal");
                            thread.setPriority(Thread.NORM_PRIORITY);
                            return thread;
                        }
                    });
                }
            }
        }
        return signalExecutor;
    }

    private static volatile ScheduledThreadPoolExecutor coreExecutor;
    private static volatile ScheduledThreadPoolExecutor eventExecutor;
    private static volatile ScheduledThreadPoolExecutor signalExecutor;
    private static volatile ScheduledThreadPoolExecutor glExecutor;

    /**
     * shutdownNow drops the core executor's queued tasks and interrupts the running one, while
     * shutdown lets queued event tasks finish. The GL and signal executors stay running. Nulling
     * the fields makes the next submit create a new executor.
     */
    public static void shutdown() {
        try {
            if (null != coreExecutor) {
                coreExecutor.shutdownNow();
                coreExecutor = null;
            }

            if (null != eventExecutor) {
                eventExecutor.shutdown();
                eventExecutor = null;
            }

        } catch (Throwable throwable) {
            ArtcLog.e("AThreadPool", "shutdown", throwable);
        }
    }
}
