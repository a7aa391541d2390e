package task;

import lifecycle.LifecycleContext;

/**
 * A background job bound to a {@link LifecycleContext}: it is skipped when the context is no
 * longer alive by the time a pool thread takes it. A null context never skips.
 */
public class RunnableTask implements Runnable {

    private final Runnable mRunnable;
    private final LifecycleContext mLifecycle;

    public RunnableTask(Runnable runnable) {
        this(runnable, null);
    }

    public RunnableTask(Runnable runnable, LifecycleContext lifecycle) {
        mRunnable = runnable;
        mLifecycle = lifecycle;
    }

    public boolean isAlive() {
        return mLifecycle == null || mLifecycle.isAlive();
    }

    @Override
    public void run() {
        if (mRunnable != null && isAlive()) {
            mRunnable.run();
        }
    }
}
