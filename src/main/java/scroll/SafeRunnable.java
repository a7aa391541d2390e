/*
 * Wraps a Runnable so that it runs at most once successfully. The task reference is cleared only
 * after a normal return, so a task that throws stays set and runs again on the next run call.
 * Throwables are caught, and their stack trace is printed unless they are a NoClassDefFoundError.
 * delayMillis is stored but not read here.
 */
package scroll;

/**
 * 安全的Runnable封装工具类
 */

public class SafeRunnable implements Runnable {

    public Runnable task;
    public long delayMillis;

    public SafeRunnable(Runnable run, long delayMillis) {
        this.task = run;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            // A local copy is used, so clearing the field after the task returns does not affect
            // the call already in progress.
            Runnable task = this.task;
            if (task != null){
                task.run();
                this.task = null;
            }
        } catch (Throwable t) {
            if (!(t instanceof NoClassDefFoundError)) {
                t.printStackTrace();
            }
        }
    }

}
