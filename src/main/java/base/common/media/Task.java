package base.common.media;

import android.util.Log;

/**
 * A piece of media work posted to a handler: what it throws is logged, not thrown on.
 */
public abstract class Task implements Runnable {

    public abstract void execute() throws Throwable;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            Log.w("MediaTask", t);
        }
    }
}
