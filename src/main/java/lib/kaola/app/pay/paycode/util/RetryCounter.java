package lib.kaola.app.pay.paycode.util;

/** Counts failures in a row; recordFailure answers true once the limit is reached, and starts over. */
public class RetryCounter {

    private final int limit;
    private int failures;

    public RetryCounter(int limit) {
        this.limit = limit;
    }

    public synchronized boolean recordFailure() {
        failures++;
        if (failures >= limit) {
            failures = 0;
            return true;
        }
        return false;
    }

    public synchronized void reset() {
        failures = 0;
    }
}
