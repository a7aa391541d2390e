package com.quanoto.framework.ui.easyvedio;

/**
 * Events of an {@link EasyVideoPlayer}. The player reports controls, clicks, errors and the end
 * of playback; a screen implements the playback states it follows. The player's events default
 * to nothing, and its end-of-playback event is the screen's {@link #onCompletion()}.
 */
public interface VideoPlayerCallback {
    void onPreparing();

    void onPrepared(EasyVideoPlayer player);

    void onBufferingStart();

    void onBufferingEnd(EasyVideoPlayer player);

    void onCompletion();

    void onPlay(EasyVideoPlayer player);

    void onPause(EasyVideoPlayer player);

    void onStop(EasyVideoPlayer player);

    default void onCompletion(EasyVideoPlayer player) {
        onCompletion();
    }

    default void onError(EasyVideoPlayer player) {
    }

    default void onControlsShown() {
    }

    default void onControlsHidden() {
    }

    default void onPlaybackStarted() {
    }

    default void onBigPlayButtonClicked(EasyVideoPlayer player) {
    }

    default void onPlayPauseClicked(EasyVideoPlayer player) {
    }
}
