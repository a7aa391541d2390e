/*
 * Process-wide singleton that plays one track at a time through a reused MediaPlayer and reports
 * each state change to a single listener, tagged with the caller's track index. playAudio either
 * resumes after a pause or resets the player, loads the new URL and prepares it asynchronously;
 * onPrepared then starts playback. Loading another track first reports audioReset for the previous
 * index. release frees the player and clears the singleton, so the next getInstance builds a new
 * manager.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class MusicPlayManager implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    private static volatile MusicPlayManager INSTANCE;
    /**
     * Reused across tracks via reset(); release sets it to null, after which calls on this
     * instance reach a null player.
     */
    private MediaPlayer mCurrentMediaPlayer = new MediaPlayer();
    /**
     * Set in onPrepared; position and duration read -1 until then.
     */
    private boolean prepared = false;
    /**
     * Set by pause and cleared by playback start and reset; lets playAudio resume instead of
     * reloading.
     */
    private boolean pauseCalled = false;
    private IAudioPlayListener audioPlayListener;
    /**
     * Caller-supplied index of the loaded track, -1 when none is loaded; passed back in every
     * listener callback.
     */
    private int index = -1;

    private void playAudio() {
        mCurrentMediaPlayer.start();
        updatePauseState(false);
        if (audioPlayListener != null) {
            audioPlayListener.audioPlay(index);
        }
    }

    private void updatePauseState(boolean pauseCalled) {
        this.pauseCalled = pauseCalled;
    }

    /**
     * Double-checked locking; INSTANCE is volatile so a thread that skips the lock still sees a
     * fully built object.
     */
    public static MusicPlayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicPlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicPlayManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the player to idle and clears both flags, but neither notifies the listener nor
     * changes index; setDataSourceImpl and resetVideo do that.
     */
    private void reset() {
        pauseCalled = false;
        prepared = false;
        mCurrentMediaPlayer.reset();
    }

    /**
     * Returns false for an empty URL without touching the player. Otherwise it resets, reports the
     * previous track as reset, records the new index and starts an async prepare; playback begins
     * in onPrepared.
     */
    private boolean setDataSourceImpl(String mPlayUrl, int index) {
        if (TextUtils.isEmpty(mPlayUrl)) {
            return false;
        }
        try {
            // setDataSource is only allowed on an idle MediaPlayer, so the previous track must be
            // cleared first.
            reset();
            if (this.index != -1 && audioPlayListener != null) {
                audioPlayListener.audioReset(this.index);
            }
            this.index = index;
            mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流
            mCurrentMediaPlayer.setOnPreparedListener(this);
            mCurrentMediaPlayer.setDataSource(mPlayUrl);
            mCurrentMediaPlayer.prepareAsync();//准备到播放状态
            mCurrentMediaPlayer.setOnCompletionListener(this);//设置播放完毕监听器
            mCurrentMediaPlayer.setOnErrorListener(this);
        } catch (IOException | IllegalArgumentException e) {
            resetVideo();
            return false;
        }
        mCurrentMediaPlayer.setOnErrorListener(this);
        return true;
    }


    /**
     * A dead media server releases the whole player and the singleton and returns true to mark the
     * error handled; other errors only reset the player and return false.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                prepared = false;
                release();
                return true;
            default:
                //对于其他的错误,直接reset一下就好了.
                reset();
        }
        return false;
    }

    /**
     * audioPrepared fires before prepared is set and playback starts, so the listener sees prepare
     * and then audioPlay, in that order.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(index);
        }
        prepared = true;
        playAudio();
    }

    /**
     * -1 means no prepared track; an exception from the player is printed and also yields -1.
     */
    public long getCurrentPosition() {
        if (prepared) {
            try {
                return mCurrentMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public long getDuration() {
        if (prepared) {
            return mCurrentMediaPlayer.getDuration();
        }
        return -1;
    }

    public boolean isPlaying() {
        return mCurrentMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (audioPlayListener != null) {
            audioPlayListener.audioComplete(index);
        }
    }

    /**
     * Sets pauseCalled so that a later playAudio with isStop true resumes from here instead of
     * reloading.
     */
    public void pause() {
        updatePauseState(true);
        mCurrentMediaPlayer.pause();
        if (audioPlayListener != null) {
            audioPlayListener.audioPause(index);
        }
    }

    /**
     * After notifying audioReleased it nulls INSTANCE and the player, so this object is finished
     * and getInstance builds a fresh one.
     */
    public void release() {
        reset();
        mCurrentMediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(index);
        }
        INSTANCE = null;
        mCurrentMediaPlayer = null;
    }

    /**
     * Clears the current track, reports audioReset if one was loaded, then sets index to -1 so the
     * next load does not report it again.
     */
    public void resetVideo() {
        reset();
        if (index != -1 && audioPlayListener != null) {
            audioPlayListener.audioReset(index);
        }
        index = -1;
    }

    /**
     * Resumes only when isStop is true and pause was the last playback change: play(url, false,
     * 3), pause, play(url, true, 3) resumes track 3, while any other mix reloads the URL. On
     * resume, url and index are ignored.
     */
    public void playAudio(String mPlayUrl, boolean isStop, int index) {
        if (isStop && pauseCalled) {
            playAudio();
        } else {
            setDataSourceImpl(mPlayUrl, index);
        }
    }

    /**
     * A single listener is kept; setting one replaces the last.
     */
    public void setAudioPlayListener(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }
}
