package app.calendar;

/**
 * Result of a calendar reminder call: 1 done, 0 failed, -1 calendar permission refused.
 */
public interface ResultCallback2 {
    void onResult(int resultCode);
}
