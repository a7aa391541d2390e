/*
 * Receives second-by-second ticks and completion for the countdown whose key matches getKey().
 */
package app.order;

public interface CountdownListener {
    void onTick(int second);

    void onFinish();

    String getKey();
}
