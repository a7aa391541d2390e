/*
 * Single-method callback that receives a PayResult through onResult.
 */
package app.callback2;

public interface ResultCallback2 {
    public void onResult(PayResult result);
}
