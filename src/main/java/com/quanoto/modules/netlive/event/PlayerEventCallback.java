/*
 * Adapts the framework player's callback to the room's own player class. Most framework events are
 * given empty bodies. Prepared, completion and error are passed on to overloads taking the room's
 * player, which subclasses override. Retry has its own overload but nothing here calls it.
 */
package com.quanoto.modules.netlive.event;

import com.quanoto.framework.ui.easyvedio.VideoPlayerCallback;
import com.quanoto.modules.brick.easyvideo.EasyVideoPlayer;

/**
 * The live room's player events, as the room's player: prepared, an error, the end, a retry and
 * the controls shown or hidden; the rest of the player's events are not followed.
 */
public abstract class PlayerEventCallback implements VideoPlayerCallback {

    /**
     * This and the next three methods are empty hooks for subclasses to override.
     */
    public void onPrepared(EasyVideoPlayer player) {
    }

    public void onError(EasyVideoPlayer player) {
    }

    public void onCompletion(EasyVideoPlayer player) {
    }

    public void onRetry(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onPrepared(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
        // The cast expects the framework to hand over the room's player subclass. Any other player
        // would make it throw.
        onPrepared((EasyVideoPlayer) player);
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onCompletion(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
        onCompletion((EasyVideoPlayer) player);
    }

    @Override
    public void onError(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
        onError((EasyVideoPlayer) player);
    }

    @Override
    public void onPlay(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
    }

    @Override
    public void onPause(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
    }

    @Override
    public void onStop(com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player) {
    }
}
