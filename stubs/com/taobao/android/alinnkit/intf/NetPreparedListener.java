// Stand-in for the model-preparation callback of the AliNN inference kit (com.taobao.android.alinnkit).
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {

    default void onProgressUpdate(int progress) {
    }

    void onSucceeded(T net);

    default void onFailed(Throwable error) {
    }
}
