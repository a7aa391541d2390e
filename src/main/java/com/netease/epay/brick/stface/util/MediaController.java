/*
 * Singleton that plays looping voice prompts for liveness actions. playNotice maps an action type
 * to a raw sound. play then stops any current player, requests audio focus and starts a new player
 * on repeat. release stops and frees the player and abandons focus. Because prompts loop, each one
 * keeps sounding until the next playNotice with a known type, or until release.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.netease.epay.brick.stface.R;

public final class MediaController {
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * Focus changes are ignored, so a prompt keeps playing after focus is lost. The listener is a
     * field so that the same object can be passed to abandonAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private MediaController() {
        mMediaPlayer = null;
    }

    /**
     * The holder class loads, and so creates the single instance, only when getInstance is first
     * called.
     */
    private static class InstanceHolder {
        private static final MediaController INSTANCE = new MediaController();
    }

    public static MediaController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            // stop throws IllegalStateException if the player is in a state that does not allow
            // it. The exception is caught so the field is still cleared and focus still abandoned.
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
            mAudioManager = null;
        }
    }

    public final void playNotice(Context context, int type) {
        int rawId = 0;
        // Types 0 to 3 pick the blink, mouth, yaw and nod prompts. Any other value plays nothing
        // and leaves the current prompt running.
        switch (type) {
            case 0:
                rawId = R.raw.epaystface_notice_blink;
                break;
            case 1:
                rawId = R.raw.epaystface_notice_mouth;
                break;
            case 2:
                rawId = R.raw.epaystface_notice_yaw;
                break;
            case 3:
                rawId = R.raw.epaystface_notice_nod;
                break;
            default:
                break;
        }
        if (rawId != 0) {
            this.play(context, rawId);
        }
    }

    private void play(Context context, int rawId) {
        // Only one player exists at a time. The previous prompt is stopped and freed before a new
        // one is created.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }

        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mAudioManager = audioManager;
        audioManager.requestAudioFocus(mFocusListener, 3, 1);

        // MediaPlayer.create returns null when the resource cannot be prepared; in that case no
        // sound plays and mMediaPlayer stays null.
        mMediaPlayer = MediaPlayer.create(context, rawId);
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }

    }
}
