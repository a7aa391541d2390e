/*
 * Tracker whose three overridden guarded send methods are empty, so events, messages and
 * throwables passed to it are dropped.
 */
package com.taobao.drabelor.tracking;

import com.taobao.taopai.tracking.Tracker;

public final class NullTracker extends Tracker {

    public void guardedSendEvent(String event, String... params) {
        // NOP
    }

    @Override
    public void guardedSendMessage(String errorCode, String errorMessage, Throwable throwable, String message) {
        // NOP
    }

    @Override
    public void guardedSendThrowable(int errorCode, Throwable throwable, String errorMessage, String errorMessageDetail) {
        // NOP
    }
}
