/*
 * Completion state and cancellation of a scheduled unit of work; ActionAsyncTask implements it.
 */
package com.milavan.bifrost.jsbridge.thread.handler;

import androidx.annotation.Keep;

@Keep
public interface Result {
    boolean isDone();

    void cancel();
}
