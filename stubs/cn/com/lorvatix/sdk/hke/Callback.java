// Stand-in for the CFCA HKE certificate SDK's result callback (cn.com.lorvatix.sdk.hke.Callback), which the
// tree lacks; written from its callers.
package cn.com.lorvatix.sdk.hke;

/** Receives the outcome of one engine call: its result, or the engine's error. */
public interface Callback<T> {

    void onResult(T result);

    void onError(HKEException exception);
}
