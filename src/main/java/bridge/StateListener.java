/*
 * Pair of start and stop hooks for something whose state is switched on and off.
 */
package bridge;

public interface StateListener {
    void start();

    void stop();
}
