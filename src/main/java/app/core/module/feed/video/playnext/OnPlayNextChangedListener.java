package app.core.module.feed.video.playnext;

/**
 * Told when the one-thing page's auto-advance to the next video turns on or off.
 */
public interface OnPlayNextChangedListener {
    void onPlayNextChanged(boolean playNext);
}
