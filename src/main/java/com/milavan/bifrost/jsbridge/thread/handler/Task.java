/*
 * A runnable, cancellable unit of work that can be told which queue holds it.
 */
package com.milavan.bifrost.jsbridge.thread.handler;

import androidx.annotation.Keep;

import java.util.Queue;

@Keep
public interface Task extends Runnable, Result {
    void setPool(Queue<Task> pool);
}
