package com.taobao.taopai.container.edit.control;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.CompositingPlayer;

/**
 * The playback controls the editor panels use on the session's player (times in milliseconds). The
 * project is the one the player plays; the player answers every call.
 */
public class PlayerController {

    private final CompositingPlayer mPlayer;

    public PlayerController(CompositingPlayer player, Project project) {
        this.mPlayer = player;
    }

    public void start() {
        mPlayer.play();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekToTime(int timeMs) {
        mPlayer.seekTo(timeMs);
    }

    public int getCurrentMs() {
        return mPlayer.getCurrentTimeMillis();
    }

    public int getDurationMs() {
        return mPlayer.getDurationMillis();
    }
}
