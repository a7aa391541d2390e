// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.RequestCallback;

/** An InvocationFuture whose answer is known at once; the callback hears it on the main thread. */
public class CompletedFuture<T> implements InvocationFuture<T> {

    private final int code;
    private final T result;

    public CompletedFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> CompletedFuture<T> success(T result) {
        return new CompletedFuture<>(200, result);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
