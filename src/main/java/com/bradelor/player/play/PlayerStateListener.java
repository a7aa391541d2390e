package com.bradelor.player.play;

/**
 * Receives the playback states of a {@link PlayerCore}. Every callback has an empty default, so a
 * listener overrides only the states it cares about.
 */
public interface PlayerStateListener {

    default void onStart() {
    }

    default void onPause() {
    }

    /**
     * @param completed true when playback reached the end, false when it was stopped before.
     */
    default void onStop(boolean completed) {
    }

    default void onError(int errorCode) {
    }

    default void onError(int errorCode, String message) {
    }

    default void onRenderedFirstFrame(int width, int height) {
    }

    default void onPlayedFirstTime(long duration) {
    }

    default void onPlayedFirstTime(int width, int height, long duration) {
    }

    /**
     * @param prepared whether the source was prepared before this buffering began.
     * @param bitrate  the estimated bitrate in bits per second, 0 when unknown.
     */
    default void onBuffering(boolean prepared, long bitrate) {
    }

    default void onPlaying(long position, long duration) {
    }

    default void onRelease() {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
