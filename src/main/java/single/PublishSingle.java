/*
 * subscribe and publish share the callbacks list, done flag and stored result under the object's
 * lock. Only the first onSuccess or onError takes effect, and later calls return without effect.
 * Every callback is posted to a main-looper handler, so it runs later on the main thread even when
 * the result is already known.
 */
package single;

import android.os.Handler;
import android.os.Looper;

import callback.ResultCallback;

/**
 * One result published once, by whoever runs the work, to the callbacks subscribed before or after
 * it arrived; callbacks are told on the main thread.
 */
public class PublishSingle<T> {

    private final java.util.List<ResultCallback<T, Throwable>> callbacks = new java.util.ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;
    private T result;
    private Throwable error;

    public void subscribe(ResultCallback<T, Throwable> callback) {
        synchronized (this) {
            // Before the result, a callback is only queued; afterwards, it is posted with the
            // stored result at once.
            if (!done) {
                callbacks.add(callback);
                return;
            }
        }
        handler.post(() -> callback.onResult(result, error));
    }

    public void onSuccess(T value) {
        publish(value, null);
    }

    public void onError(Throwable throwable) {
        publish(null, throwable);
    }

    private void publish(T value, Throwable throwable) {
        java.util.List<ResultCallback<T, Throwable>> toTell;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            result = value;
            error = throwable;
            // Copied and cleared under the lock, so posting happens outside it and no queued
            // callback is told twice.
            toTell = new java.util.ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (ResultCallback<T, Throwable> callback : toTell) {
            handler.post(() -> callback.onResult(value, throwable));
        }
    }
}
