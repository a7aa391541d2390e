package app.lib.feature.comment.camera.clock;

/**
 * Told the elapsed time of a recording, in milliseconds, as the progress bar advances.
 */
public interface SynchClock {

    void notifyTimeMillis(long timeMillis);
}
