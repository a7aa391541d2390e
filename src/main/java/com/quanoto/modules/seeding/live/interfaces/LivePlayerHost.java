package com.quanoto.modules.seeding.live.interfaces;

import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerStateListener;

/**
 * A list item that can take the list's one player view and play its room in it.
 */
public interface LivePlayerHost {

    void addPlayerView(KLPlayerView playerView, boolean requestAudioFocus, PlayerStateListener playerStateListener);

    boolean hasPlayerView(KLPlayerView playerView);

    boolean isSupportPlay();
}
