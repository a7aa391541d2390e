/*
 * Runs deferred after a stop that did not complete. It zeroes the listener's saved position and
 * clears the holder's pause-tap flag inside SafeRunner.
 */
package com.quanoto.video.viewholder;

import app.startup.SafeRunner;

public class PositionResetTask implements Runnable {
    private final PlayerStateListener listener;

    public PositionResetTask(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(() -> {
            this.listener.savedPosition = 0L;
            listener.owner.isClickTriggerPause = false;
        });
    }
}
