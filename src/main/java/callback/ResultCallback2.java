/*
 * Callback that reports only whether an operation succeeded, as a single boolean.
 */
package callback;

public interface ResultCallback2 {

    public void onResult(boolean isSuccess);
}
