/*
 * Runs on the TaskExecutor after the delay set by AppLogOutListener and passes that listener's
 * context, message id and result object to its js callback.
 */
package com.quanoto.modules.jsbridge.event;

/**
 * Delivers the logout result to the js callback.
 */
public class DelayedCallbackRunnable implements Runnable {
    public final AppLogOutListener listener;

    public DelayedCallbackRunnable(AppLogOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onCallback(listener.context, listener.msgId, listener.result);
    }

}
