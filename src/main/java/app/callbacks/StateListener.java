/*
 * Callback interface through which an integer state is passed to initState.
 */
package app.callbacks;

public interface StateListener {
    void initState(int state);
}
