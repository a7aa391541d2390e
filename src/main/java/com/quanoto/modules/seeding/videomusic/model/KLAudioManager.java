package com.quanoto.modules.seeding.videomusic.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Receives broadcasts and audio focus changes, but both callbacks leave their input unused.
 */
public final class KLAudioManager extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
