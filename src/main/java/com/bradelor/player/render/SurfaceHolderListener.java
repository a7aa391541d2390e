package com.bradelor.player.render;

import com.bradelor.player.play.PlayerCore;

/**
 * Holds a render view's surface and hands it to a player.
 */
public interface SurfaceHolderListener {

    void applyTo(PlayerCore player);

    default void bindToPlayer(PlayerCore player) {
        applyTo(player);
    }
}
