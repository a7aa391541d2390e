package com.bradelor.player.play;

import android.os.Bundle;

/**
 * Receives the events posted through {@link PlayerCore#postEvent(int, Bundle)} (touches on a
 * control mask, commands between masks).
 */
public interface PostEventListener {

    void onPostEvent(int eventId, Bundle args);
}
