package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lifecycle.LifecycleTask;

/**
 * The app's one place to run work off the main thread and to post work back onto it.
 * <ul>
 * <li>execute / submit / runInBackground / executeInBackground: run on the shared pool;</li>
 * <li>execute(AsyncCallback) / executeAsync: background half on the pool, result on the main
 * thread;</li>
 * <li>post / postDelayed / postToMainThread / schedule ...: run on the main thread;</li>
 * <li>runOnMainThread: runs at once when already on the main thread, else posts.</li>
 * </ul>
 * The pool grows on demand and idle threads end after a minute, like a cached pool; OkHttp's
 * dispatcher runs its calls on it too ({@link #getExecutorService()}).
 */
public class TaskExecutor {

    private static volatile TaskExecutor sInstance;

    private final ThreadPoolExecutor mExecutor;
    private final Handler mMainHandler;
    private volatile ScheduledExecutorService mScheduler;

    private TaskExecutor() {
        mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new TaskThreadFactory());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public static TaskExecutor instance() {
        return getInstance();
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public ExecutorService getExecutorService() {
        return mExecutor;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    // ---- background ----

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }

    public <T> void execute(AsyncCallback<T> callback) {
        if (callback != null) {
            execute(new LifecycleTask<T>(callback));
        }
    }

    public void submit(Runnable runnable) {
        execute(runnable);
    }

    public <T> void submit(AsyncCallback<T> callback) {
        execute(callback);
    }

    public <T> void executeAsync(AsyncCallback<T> callback) {
        execute(callback);
    }

    public <T> void executeLifecycleTask(LifecycleTask<T> task) {
        execute(task);
    }

    public void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public void executeInBackground(Runnable runnable) {
        execute(runnable);
    }

    /** Runs runnable on a pool thread every period (after initialDelay) until the app ends. */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return scheduler().scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    private ScheduledExecutorService scheduler() {
        if (mScheduler == null) {
            synchronized (this) {
                if (mScheduler == null) {
                    mScheduler = Executors.newSingleThreadScheduledExecutor(new TaskThreadFactory("quanoto-schedule"));
                }
            }
        }
        return mScheduler;
    }

    // ---- main thread ----

    public void post(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mMainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /** Posts the runnable after the delay, dropping any earlier post of it that is still pending. */
    public void postDelayedOnce(Runnable runnable, long delayMillis) {
        removeCallbacks(runnable);
        postDelayed(runnable, delayMillis);
    }

    public void postToMainThread(Runnable runnable) {
        post(runnable);
    }

    public void postOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public void postToMain(Runnable runnable) {
        post(runnable);
    }

    public void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void executeOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public void schedule(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public void postTaskDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    public void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
