package task;

/**
 * Base of the app's background jobs: a plain {@link Runnable} that subclasses fill with the work.
 */
public abstract class TaskRunnable implements Runnable {

    public TaskRunnable() {
    }

    @Override
    public abstract void run();
}
