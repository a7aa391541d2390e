package task;

import lifecycle.LifecycleContext;

/**
 * A runnable bound to a {@link LifecycleContext}: when it comes to run and the context is no longer
 * alive, the wrapped runnable is skipped. A null context never skips.
 */
public class DelayedTask implements Runnable {

    private final Runnable mRunnable;
    private final LifecycleContext mLifecycle;

    public DelayedTask(Runnable runnable) {
        this(runnable, null);
    }

    public DelayedTask(Runnable runnable, LifecycleContext lifecycle) {
        mRunnable = runnable;
        mLifecycle = lifecycle;
    }

    public boolean isAlive() {
        return mLifecycle == null || mLifecycle.isAlive();
    }

    public LifecycleContext getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void run() {
        if (mRunnable != null && isAlive()) {
            mRunnable.run();
        }
    }
}
