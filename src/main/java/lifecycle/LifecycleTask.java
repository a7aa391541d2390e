package lifecycle;

import android.os.Handler;
import android.os.Looper;

import task.AsyncCallback;

/**
 * Runs an {@link AsyncCallback}'s background half where it is run (a pool thread) and posts the
 * result to the main thread. Both halves are skipped once the {@link LifecycleContext} is no longer
 * alive; a null context never skips. A background failure is printed and no result is delivered.
 */
public class LifecycleTask<T> implements Runnable {

    private static Handler sMainHandler;

    private final AsyncCallback<T> mCallback;
    private final LifecycleContext mLifecycle;

    public LifecycleTask(AsyncCallback<T> callback) {
        this(callback, null);
    }

    public LifecycleTask(AsyncCallback<T> callback, LifecycleContext lifecycle) {
        mCallback = callback;
        mLifecycle = lifecycle;
    }

    public boolean isAlive() {
        return mLifecycle == null || mLifecycle.isAlive();
    }

    @Override
    public void run() {
        if (mCallback == null || !isAlive()) {
            return;
        }
        final T result;
        try {
            result = mCallback.doInBackground();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    mCallback.onPostExecute(result);
                }
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
