package core.main.framework.lifecycle;

import lifecycle.LifecycleContext;

/**
 * A task run on the main thread for a host (a screen): it runs only while the host is still alive, and
 * is dropped once the host is gone. A null host never drops it.
 */
public class LifecycleUiTask implements Runnable {

    private final Runnable task;
    private final LifecycleContext host;

    public LifecycleUiTask(Runnable task, LifecycleContext host) {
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
