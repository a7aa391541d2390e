/*
 * Mutable pair of a count and a timestamp; the constructor takes the timestamp first.
 */
package app.timing;

public class TimestampedCount {
    public int count;
    public long timestamp;

    public TimestampedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
