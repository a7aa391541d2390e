/*
 * Every call resolves the AudioManager through audioManager, which returns null for a null context
 * or a missing service; in that case request returns false and abandon does nothing. Request and
 * abandon share one static listener.
 */
package com.bradelor.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for the video players: a player that plays sound asks for the music stream's focus
 * and gives it back when it stops or is muted.
 */
public final class AudioFocusUtils {

    /**
     * It ignores focus changes. Keeping one shared instance lets abandonAudioFocus release the
     * same registration that requestAudioFocus made.
     */
    private static final AudioManager.OnAudioFocusChangeListener FOCUS_LISTENER = focusChange -> {
    };

    private AudioFocusUtils() {
    }

    private static AudioManager audioManager(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is preferred when there is one, so no short-lived context is
        // used for the service.
        Object service = context.getApplicationContext() != null
                ? context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)
                : context.getSystemService(Context.AUDIO_SERVICE);
        return service instanceof AudioManager ? (AudioManager) service : null;
    }

    @SuppressWarnings("deprecation")
    public static boolean requestAudioFocus(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) {
            return false;
        }
        // Asks for transient focus on the music stream. The result is true only when the request
        // is granted right away.
        return am.requestAudioFocus(FOCUS_LISTENER, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Same as requestAudioFocus.
     */
    public static boolean acquireAudioFocus(Context context) {
        return requestAudioFocus(context);
    }

    @SuppressWarnings("deprecation")
    public static void abandonAudioFocus(Context context) {
        AudioManager am = audioManager(context);
        if (am != null) {
            am.abandonAudioFocus(FOCUS_LISTENER);
        }
    }
}
