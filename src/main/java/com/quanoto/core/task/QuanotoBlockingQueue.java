/*
 * Priority blocking queue of runnables with an initial capacity of 11, ordered by the comparator
 * below.
 */
package com.quanoto.core.task;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 优先级阻塞队列：两个任务都实现 Comparable 时按其顺序排列，否则视为相等。
 */
public class QuanotoBlockingQueue<E extends Runnable> extends PriorityBlockingQueue<E> {
    private static final long serialVersionUID = 5588773216677398270L;

    public QuanotoBlockingQueue() {
        super(11, new Comparator<E>() {

            @Override
            public int compare(E lhs, E rhs) {
                // A pair that is not both Comparable compares as 0, and PriorityBlockingQueue
                // gives no fixed order for equal elements, so such tasks do not keep insertion
                // order.
                if (lhs instanceof Comparable && rhs instanceof Comparable) {
                    return ((Comparable) lhs).compareTo((Comparable) rhs);
                }
                return 0;
            }
        });
    }
}
