package com.quanoto.modules.seeding.videomusic.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Receives the noisy-audio broadcast and audio focus changes and hands them on to its listener.
 */
public final class KLAudioManager extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {

    /** Hears that playback should pause (headphones pulled) and focus changes. */
    public interface AudioListener {
        void onAudioBecomingNoisy();

        void onAudioFocusChange(int focusChange);
    }

    private final AudioManager audioManager;
    private final AudioListener listener;

    public KLAudioManager(Context context, AudioListener listener) {
        this.audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            listener.onAudioBecomingNoisy();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener != null) {
            listener.onAudioFocusChange(focusChange);
        }
    }

    /** Asks for music focus until abandoned; true when granted. */
    public boolean requestAudioFocus() {
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** The page went to the background: gives the music focus back. */
    public void pause() {
        abandonAudioFocus();
    }

    /** The page came back: asks for the music focus again. */
    public void resume() {
        requestAudioFocus();
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }
}
