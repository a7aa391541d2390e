package com.bradelor.player.mask;

/**
 * Marks a listener that belongs to the player's own masks: a partial clear of a player's
 * listeners (clearOnPlayerStateListener(false)) keeps these.
 */
public interface MaskHost {
}
