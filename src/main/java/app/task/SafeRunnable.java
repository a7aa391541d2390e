/*
 * Runs the subclass's execute and prints any Throwable instead of letting it leave run.
 */
package app.task;

public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void execute() throws Throwable;
}
