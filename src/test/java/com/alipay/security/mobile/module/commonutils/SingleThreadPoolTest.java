/*
 * Checks that the pool's worker does not lose a task handed to execute while it is concluding that
 * its queue is empty. A LinkedList subclass is put in place of mTaskQueue, and the first time
 * isEmpty or pollFirst finds nothing, it submits a second task from another thread. The test then
 * waits up to three seconds for that late task to count down the latch.
 */
package com.alipay.security.mobile.module.commonutils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleThreadPoolTest {

    @Test
    public void aTaskSubmittedAsTheWorkerFindsTheQueueEmptyStillRuns() throws Exception {
        final SingleThreadPool pool = new SingleThreadPool();
        final CountDownLatch ran = new CountDownLatch(1);
        // The first time the worker sees an empty queue, another thread submits a task.
        pool.mTaskQueue = new LinkedList<Runnable>() {
            boolean submitted;

            @Override
            public boolean isEmpty() {
                // super.isEmpty() short-circuits, so submitLate fires only when the queue really
                // is empty; submitLate always returns true, which leaves the answer as empty.
                return super.isEmpty() && submitLate();
            }

            @Override
            public Runnable pollFirst() {
                Runnable task = super.pollFirst();
                // A null poll triggers the late submit but still returns null, so the worker sees
                // an empty result after the new task has already been queued.
                return task == null && submitLate() ? null : task;
            }

            boolean submitLate() {
                if (!submitted) {
                    submitted = true;
                    Thread late = new Thread(() -> pool.execute(ran::countDown));
                    late.start();
                    try {
                        // Waits at most 300 ms for the late execute to enqueue before the worker
                        // acts on its empty answer; the bound keeps the worker from waiting
                        // forever if that call blocks.
                        late.join(300);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return true;
            }
        };
        // The empty first task only starts the worker; the latch counts down only if the late task
        // runs as well.
        pool.execute(() -> { });
        assertTrue(ran.await(3, TimeUnit.SECONDS));
    }
}
