/*
 * Sets up the shared pool that runs Task futures when no other executor is given: a fixed number
 * of threads, a queue bounded at BLOCKINGQUEUE_SIZE, and a 60-second idle timeout that also
 * applies to core threads. The queue subclass calls one registered listener whenever it gives up
 * or drops elements. getBlockingQueueSize() lets that listener, TaskManager, check for room before
 * handing over more work.
 */
package com.taobao.drabelor.business.material.utils.thread.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    static {
        ReportUtil.addClassCallTime(447597306);
    }

    /**
     * Threads are named with a counter that starts at 1 and rises with each new thread.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            return new Thread(r, "Picasso #" + mCount.getAndIncrement());
        }
    };
    /**
     * onDecrease() fires on every take, poll, remove or clear, even when nothing was removed, such
     * as a timed poll returning null after idling; it signals a chance to re-check the size rather
     * than giving an exact count.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(ExecutorConfig.BLOCKINGQUEUE_SIZE){
        @Override
        public final Runnable take() throws InterruptedException {
            Runnable result = super.take();
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        @Override
        public final Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            Runnable result = super.poll(timeout, unit);
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        @Override
        public final Runnable poll() {
            Runnable result = super.poll();
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        // Peeking leaves the queue unchanged, so no notification is sent.
        @Override
        public final Runnable peek() {
            return super.peek();
        }

        @Override
        public final boolean remove(Object o) {
            boolean result = super.remove(o);
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        @Override
        public final Runnable remove() {
            Runnable result = super.remove();
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        @Override
        public final boolean removeAll(Collection<?> c) {
            boolean result = false;
            // A null collection returns false without notifying.
            if (c == null){
                return result;
            }
            result = super.removeAll(c);
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
            return result;
        }

        @Override
        public final void clear() {
            super.clear();
            if (QUEUESIZE_CHANGED_LISTENER != null){
                QUEUESIZE_CHANGED_LISTENER.onDecrease();
            }
        }

    };

    /**
     * Core and maximum sizes are equal, so the pool never grows past CORE_POOL_SIZE threads; extra
     * work waits in the queue, and once 128 are waiting execute() rejects further tasks by
     * throwing RejectedExecutionException.
     */
    final static Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(ExecutorConfig.CORE_POOL_SIZE, ExecutorConfig.MAXIMUM_POOL_SIZE, ExecutorConfig.KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    static {
        ((ThreadPoolExecutor)THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }


    static int getBlockingQueueSize(){
        return sPoolWorkQueue.size();
    }

    /**
     * Single listener slot; registering another replaces the previous one.
     */
    static QueueSizeChangedListener QUEUESIZE_CHANGED_LISTENER;

    static void registerQueueSizeChangedListener(QueueSizeChangedListener listener){
        QUEUESIZE_CHANGED_LISTENER = listener;
    }

    interface QueueSizeChangedListener{

        void onIncrease();
        void onDecrease();
    }

}
