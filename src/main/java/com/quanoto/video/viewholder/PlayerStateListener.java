/*
 * Reacts to player start and stop events for one holder. It tracks a saved position and, after
 * 200ms delays, clears the holder's tap flags.
 */
package com.quanoto.video.viewholder;

import app.startup.SafeRunner;

import task.TaskExecutor;


import task.DelayedTask;

public class PlayerStateListener implements com.bradelor.player.play.PlayerStateListener {

    final MoreVideoItemViewHolder owner;
    long savedPosition;

    public PlayerStateListener(MoreVideoItemViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // 200ms after a start, the play-tap flag is cleared and savedPosition is set to 0 in both
        // branches, replacing the position recorded just below.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
            if (owner.isClickTriggerPlay) {
                owner.isClickTriggerPlay = false;
                savedPosition = 0;
            } else {
                savedPosition = 0;
            }
        }, null), 200L);

        if (owner.videoPlayerView != null) {
            savedPosition = owner.videoPlayerView.getCurrentPosition();
        }
    }

    @Override
    public void onStop(boolean isCompleted) {
        // A completed stop zeroes the position at once; any other stop defers the reset to
        // PositionResetTask by 200ms.
        if (isCompleted) {
            SafeRunner.runSafely(() -> {
                savedPosition = 0;
            });
        } else {
            TaskExecutor.getInstance().postDelayed(new DelayedTask(new PositionResetTask(this), null), 200L);
        }
    }
}
