/*
 * A lazily created, process-wide singleton around a cached thread pool; submit hands work to it
 * and returns the Future for waiting on it or cancelling it.
 */
package com.taobao.android.artry.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The try-on's pool for work off the main thread (downloads, uploads, pictures, checks).
 */
public class AsyncThreadPool {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built pool.
     */
    private static volatile AsyncThreadPool sInstance;
    private final ExecutorService mExecutor;

    private AsyncThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // A cached pool makes threads as they are needed and reuses idle ones, with no upper bound
        // on their number.
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ARTryAsync-" + count.incrementAndGet());
                // Daemon threads named ARTryAsync-1, ARTryAsync-2 and so on, which do not keep the
                // process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static AsyncThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (AsyncThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new AsyncThreadPool();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submit(Runnable runnable) {
        return mExecutor.submit(runnable);
    }
}
