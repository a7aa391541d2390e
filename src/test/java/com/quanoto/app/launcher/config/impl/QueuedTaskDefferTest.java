/*
 * Checks that QueuedTaskDeffer keeps two tasks offered under the same priority as separate
 * entries. poll for that priority hands them back in the order they were offered, first in, first
 * out.
 */
package com.quanoto.app.launcher.config.impl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.android.job.core.task.Task;

import org.junit.Test;

public class QueuedTaskDefferTest {

    /**
     * Each call returns a new do-nothing Task, so the two tasks differ only by identity and
     * assertSame can tell them apart.
     */
    private static Task<String, Void> task() {
        return new Task<String, Void>() {
            @Override
            public Void execute() {
                return null;
            }
        };
    }

    @Test
    public void twoTasksOfOnePriorityAreBothKeptInOrder() {
        QueuedTaskDeffer<String, Void> deffer = new QueuedTaskDeffer<String, Void>();
        Task<String, Void> first = task();
        Task<String, Void> second = task();
        assertTrue(deffer.offer(first, 1));
        assertTrue(deffer.offer(second, 1));
        assertSame(first, deffer.poll(1));
        assertSame(second, deffer.poll(1));
    }
}
