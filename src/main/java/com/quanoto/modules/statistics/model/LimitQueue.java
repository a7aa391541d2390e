/*
 * LinkedList whose offer removes the head first when the queue is full. Example: limit 3 holding
 * a, b, c, offer d leaves b, c, d; add and addAll skip this check.
 */
package com.quanoto.modules.statistics.model;

import java.io.Serializable;
import java.util.LinkedList;

public class LimitQueue<D> extends LinkedList<D> implements Serializable{
    private static final long serialVersionUID = -7320458044124786224L;

    private int limit; // 队列长度

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(D o) {
        if (size() >= limit) {
            poll();
        }
        return super.offer(o);
    }
}
