/*
 * Runs BaseTask instances on a pool of 3 core and up to 5 threads, with idle extra threads kept
 * for 3 seconds and waiting tasks held in a priority queue.
 */
package com.valbedor.mobilepayment;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A simple wrapper on {@link ThreadPoolExecutor}.
 */
public class TaskExecutor
{
    public ThreadPoolExecutor executor = null;
    /**
     * PriorityBlockingQueue is unbounded, and 5 is only its initial capacity, so offers always
     * succeed and the pool does not start threads beyond the 3 core ones.
     */
    public BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(5);

    /**
     * Instantiate instance with specified Context.
     */
    public TaskExecutor(Context context)
    {
        // DiscardOldestPolicy handles rejected tasks by dropping the head of the queue and
        // retrying.
        executor = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    public void execute(BaseTask<?> task) {executor.execute(task);}

}
