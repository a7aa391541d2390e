// Stand-in for Google Play services' result callback (not served by the registry).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
