/*
 * Receiver for log messages, split into an info callback and an error callback.
 */
package logging;

public interface LogListener {
    public void onInfo(String msg);
    public void onError(String msg);
}
