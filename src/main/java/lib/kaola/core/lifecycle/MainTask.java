package lib.kaola.core.lifecycle;

import lifecycle.LifecycleContext;

/** Main-thread work bound to a page: skipped once the page is gone (a null page never skips). */
public class MainTask implements Runnable {

    private final Runnable task;
    private final LifecycleContext scope;

    public MainTask(Runnable task, LifecycleContext scope) {
        this.task = task;
        this.scope = scope;
    }

    @Override
    public void run() {
        if (scope == null || scope.isAlive()) {
            task.run();
        }
    }
}
