package app.core.seeding.like.video.frame;

/**
 * A task that carries the video time (milliseconds) it was scheduled for; subclasses read time
 * when they run.
 */
public abstract class TimeRunnable implements Runnable {

    public long time = -1;

    @Override
    public void run() {
    }
}
