package app.inactivity;

/**
 * Told when InactivityTimer's time runs out; onFinish runs on the timer's background thread.
 */
public interface TimeoutCallback {
    void onFinish();
}
