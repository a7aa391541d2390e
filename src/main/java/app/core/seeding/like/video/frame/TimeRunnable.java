package app.core.seeding.like.video.frame;

/**
 * A delayed piece of work that carries the video time it was scheduled for.
 */
public class TimeRunnable implements Runnable {

    public long time;

    @Override
    public void run() {
    }
}
