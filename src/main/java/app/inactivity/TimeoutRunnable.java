/*
 * Wraps a TimeoutCallback as a Runnable so that the scheduler can call its onFinish when the
 * timeout elapses.
 */
package app.inactivity;

/**
 * Running on Background Thread.
 */
public final class TimeoutRunnable implements Runnable {

    public final TimeoutCallback callback;

    public TimeoutRunnable(TimeoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFinish();
    }
}
