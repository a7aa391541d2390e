package com.bradelor.player.play;

/**
 * Stand-in for the player's event statistics (an analytics hook): the live list's players report
 * each state change here; nothing is recorded or sent.
 */
public final class PlayerEventTracker {

    private PlayerEventTracker() {
    }

    public static void onStart() {
    }

    public static void onPause() {
    }

    public static void onPlaying() {
    }

    public static void onBuffering() {
    }

    public static void onPlayedFirstTimeWithSize() {
    }

    public static void onPlayedFirstTime() {
    }

    public static void onRenderedFirstFrame() {
    }

    public static void onStop() {
    }

    public static void onError() {
    }

    public static void onErrorWithMessage() {
    }

    public static void onVideoSizeChanged() {
    }

    public static void onRelease() {
    }

    public static void trackPlayedFirstTimeWithKey() {
    }

    public static void trackPlayedFirstTime() {
    }

    public static void trackStart() {
    }

    public static void trackPause() {
    }

    public static void trackPlaying() {
    }

    public static void trackBuffering() {
    }

    public static void trackVideoSizeChanged() {
    }

    public static void trackError() {
    }

    public static void trackErrorMessage() {
    }

    public static void trackRelease() {
    }

    public static void trackStop() {
    }
}
