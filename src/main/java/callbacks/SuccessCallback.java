/*
 * Single-method callback, called with no arguments to signal that an operation succeeded.
 */
package callbacks;

public interface SuccessCallback {
    void onSuccess();
}
