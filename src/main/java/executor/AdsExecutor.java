package executor;

import task.TaskExecutor;

/**
 * Where the ad code runs its work: response parsing on the shared pool, listener callbacks on the
 * main thread. The name given to runOnThread only labels the job.
 */
public final class AdsExecutor {

    private AdsExecutor() {
    }

    public static void runOnMainThread(Runnable runnable) {
        TaskExecutor.getInstance().runOnMainThread(runnable);
    }

    /** Listener callbacks go to the main thread. */
    public static void runCallback(Runnable runnable) {
        TaskExecutor.getInstance().runOnMainThread(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }

    public static void runTask(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }

    public static void runOnThread(String name, Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }
}
