/*
 * A process-wide singleton that wraps one MediaPlayer. It plays one list item's audio at a time,
 * identified by an index, and reports play, pause, prepare, completion, reset and release to a
 * single IAudioPlayListener. playAudio either resumes a paused item or loads a new source. Loading
 * resets the player, reports the previous index as reset and prepares asynchronously, and
 * onPrepared then starts playback. release frees the player and clears the singleton, so the next
 * getInstance builds a new one.
 */
package com.taobao.drabelor.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.music.play.IAudioPlayListener;

import java.io.IOException;

public class MusicPlayManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {


    private MediaPlayer mCurrentMediaPlayer = new MediaPlayer();
    /**
     * Guards the position and duration queries, which return -1 until onPrepared sets this.
     */
    private boolean prepared = false;
    /**
     * Set by pause, and cleared when playback starts or the player is reset.
     */
    private boolean pauseCalled = false;
    /**
     * -1 means no item is loaded, and reset callbacks are then skipped.
     */
    private int index = -1;
    private IAudioPlayListener audioPlayListener;
    private static volatile MusicPlayManager INSTANCE = null;

    static {
        ReportUtil.addClassCallTime(-421718009);
        ReportUtil.addClassCallTime(2016666867);
        ReportUtil.addClassCallTime(-631130887);
        ReportUtil.addClassCallTime(-29101414);
    }

    public void setAudioPlayListener(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    public static MusicPlayManager getInstance() {
        // Double-checked locking on the volatile field, so concurrent callers still create only
        // one instance.
        if (INSTANCE == null) {
            synchronized (MusicPlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicPlayManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isPlaying() {
        return mCurrentMediaPlayer.isPlaying();
    }

    private void playAudio() {
        mCurrentMediaPlayer.start();
        updatePauseState(false);

        if (audioPlayListener != null) {
            audioPlayListener.audioPlay(index);
        }
    }

    public long getCurrentPosition() {

        long position = -1;

        if (prepared == false) {
            return position;
        }


        // Any exception from the player also yields -1.
        try {
            return mCurrentMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    public long getDuration() {
        long duration = -1;

        if (prepared == false) {
            return duration;
        }


        return mCurrentMediaPlayer.getDuration();
    }


    public void playAudio(String source, boolean start, int index) {

        // Resumes only when start is requested and the player was paused. The source and index
        // arguments are then ignored, so playAudio(p, true, 3) after pause() resumes the paused
        // item and reports audioPlay with the old index. Every other case, including start being
        // false, loads the source and plays it once it is prepared.
        if (start && pauseCalled) {

            playAudio();
        } else {
            setDataSourceImpl(source, index);
        }
    }

    private void updatePauseState(boolean pause) {
        this.pauseCalled = pause;
    }


    public void pause() {
        updatePauseState(true);
        mCurrentMediaPlayer.pause();

        if (audioPlayListener != null) {
            audioPlayListener.audioPause(index);
        }
    }

    public void release() {
        // Afterwards mCurrentMediaPlayer is null and INSTANCE is cleared, so callers must get a
        // fresh instance from getInstance.
        reset();

        mCurrentMediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(index);
        }
        INSTANCE = null;
        mCurrentMediaPlayer = null;
    }

    private void reset() {
        pauseCalled = false;
        prepared = false;
        mCurrentMediaPlayer.reset();
    }


    public void resetVideo() {
        reset();
        // Reports a reset only when an item was loaded, then marks that no item is loaded.
        if (index != -1 && audioPlayListener != null) {
            audioPlayListener.audioReset(index);
        }
        index = -1;

    }

    private boolean setDataSourceImpl(String path, int idx) {
        if (!TextUtils.isEmpty(path)) {
            try {
                reset();
                // The previous item, if any, is told it was reset before the new index replaces
                // it.
                if (index != -1 && audioPlayListener != null) {
                    audioPlayListener.audioReset(index);

                }
                index = idx;

                mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mCurrentMediaPlayer.setOnPreparedListener(this);

                mCurrentMediaPlayer.setDataSource(path);

                // Preparation is asynchronous: playback starts later from onPrepared, not here.
                mCurrentMediaPlayer.prepareAsync();
                mCurrentMediaPlayer.setOnCompletionListener(this);
                mCurrentMediaPlayer.setOnErrorListener(this);
            } catch (IOException e) {
                // Returns false for an empty path or a rejected source. A rejected item is
                // reported reset and index returns to -1.
                resetVideo();
                return false;
            } catch (IllegalArgumentException e) {
                resetVideo();
                return false;
            }

            mCurrentMediaPlayer.setOnErrorListener(this);
            return true;
        }
        return false;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (audioPlayListener != null)
            audioPlayListener.audioComplete(index);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        boolean resultForError = false;


        // If the media server died, the whole manager is released and true marks the error as
        // handled. Other errors only reset the player and return false, so MediaPlayer then calls
        // onCompletion.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                prepared = false;
                release();
                resultForError = true;
                break;
            default:
                reset();
                break;
        }
        return resultForError;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (audioPlayListener != null)
            audioPlayListener.audioPrepared(index);
        // Set after the audioPrepared callback, so getDuration still returns -1 inside that
        // callback.
        prepared = true;
        playAudio();
    }


}
