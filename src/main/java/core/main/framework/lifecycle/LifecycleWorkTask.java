package core.main.framework.lifecycle;

import lifecycle.LifecycleContext;

/**
 * A task run on a worker thread for a host (a screen): it runs only while the host is still alive, and
 * is dropped once the host is gone. A null host never drops it.
 */
public class LifecycleWorkTask implements Runnable {

    private final Runnable task;
    private final LifecycleContext host;

    public LifecycleWorkTask(Runnable task, LifecycleContext host) {
        this.task = task;
        this.host = host;
    }

    @Override
    public void run() {
        if (task != null && (host == null || host.isAlive())) {
            task.run();
        }
    }
}
