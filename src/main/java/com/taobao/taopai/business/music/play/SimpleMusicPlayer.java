/*
 * Music player for one path at a time, with looping, deferred seeking, optional auto-start and
 * speed control. playAudio reuses the player for the same path and otherwise builds a new
 * MediaPlayer and prepares it asynchronously; onPrepared applies any pending seek, starts if
 * autoStart is set and applies looping. While playing, a Handler message re-posted every 16 ms
 * reports progress to the listener, which always receives index 0. stop leaves a player that is
 * prepared again on the next start, and release discards both the player and the Handler.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.taopai.logging.Log;

import java.io.IOException;

public class SimpleMusicPlayer implements Handler.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Applied in onPrepared and when the same path is resumed.
     */
    private boolean looping;
    private boolean prepared = false;
    /**
     * True after stop(); tells startWhenPrepared to call prepareAsync again, because a stopped
     * MediaPlayer must be prepared before it can start.
     */
    private boolean stopped = false;
    private MediaPlayer mediaPlayer;
    /**
     * Starts true; onPrepared only starts playback while it is set, and startWhenPrepared sets it
     * back to true.
     */
    private boolean autoStart = true;
    /**
     * A seek requested before preparation, applied in onPrepared whenever it is non-zero; nothing
     * resets it, so every later prepare seeks there again.
     */
    private int seekMs;
    private IAudioPlayListener audioPlayListener;
    private Handler mHandler;
    /**
     * Path of the loaded track; null after reset or a failed load, so the next playAudio builds a
     * new player.
     */
    private String mPath;

    public SimpleMusicPlayer(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
        // new Handler(this) binds to the calling thread's Looper, so this must be built on a
        // thread that has one; progress callbacks run on that thread.
        mHandler = new Handler(this);
    }

    private void dispatchProgress() {
        dispatchProgress(getCurrentPosition());
    }

    /**
     * Progress loop: message 0 re-posts itself 16 ms later and reports the position only while the
     * player is playing; once playback stops, the loop ends until start or onPrepared posts it
     * again.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (mediaPlayer.isPlaying()) {
                mHandler.sendEmptyMessageDelayed(0, 16);
                dispatchProgress();
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Returning false leaves the error unhandled; prepared is not changed and the listener is not
     * told.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returns early if release has already nulled the player. The hasMessages check keeps just one
     * progress loop running.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer == null) {
            return;
        }
        prepared = true;
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(0);
        }
        if (seekMs != 0) {
            mediaPlayer.seekTo(seekMs);
        }
        if (autoStart) {
            mediaPlayer.start();
            if (mHandler != null && !mHandler.hasMessages(0)) {
                mHandler.sendEmptyMessageDelayed(0, 16);
            }
        }
        mediaPlayer.setLooping(looping);
    }

    /**
     * A pause before preparation is dropped, so with autoStart set the track still starts once
     * prepared; the progress loop ends by itself once isPlaying turns false.
     */
    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    /**
     * Loads and plays path, or resumes it if it is already loaded; an empty path is only logged.
     * The resume branch does not post the progress loop, which onPrepared or start() post.
     */
    public void playAudio(String path, boolean looping) {
        try {
            if (!TextUtils.isEmpty(path)) {
                this.looping = looping;
                // The same path with a live player resumes instead of reloading; a player that is
                // not prepared starts once prepared.
                if (mediaPlayer != null && TextUtils.equals(path, mPath)) {
                    Log.e("SimpleMusicPlayer", "mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                    if (prepared) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(looping);
                    } else {
                        startWhenPrepared();
                    }
                } else {
                    // A different path discards the old player entirely instead of reusing it, and
                    // resets prepared and stopped for the new one.
                    mPath = path;
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }

                    prepared = false;
                    stopped = false;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流
                    mediaPlayer.prepareAsync();//准备到播放状态
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                }
            } else {
                Log.e("SimpleMusicPlayer", "mediaPlayer playAudio path = " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mPath = null;
            mediaPlayer.reset();
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(0);
            }
        }
    }

    /**
     * Returns at once if there is no player. Pending progress messages are removed so none run
     * against the null player.
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(0);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mediaPlayer = null;
    }

    /**
     * Returns the player to idle without releasing it; clearing mPath makes the next playAudio
     * build a new player even for the same path.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
            stopped = false;
            mPath = null;
        }
    }

    /**
     * Before preparation the position is only stored: seekTo(5000) followed by playAudio starts
     * 5000 ms into the track once onPrepared runs.
     */
    public void seekTo(int useTime) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(useTime);
        } else {
            seekMs = useTime;
        }
    }

    /**
     * PlaybackParams need API 23 (M), so older devices do nothing; any exception is logged rather
     * than thrown.
     */
    public void setPlaybackSpeed(float speed) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaPlayer != null) {
                    PlaybackParams params = mediaPlayer.getPlaybackParams();
                    params.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(params);
                }
            }
        } catch (Exception e) {
            Log.e("SimpleMusicPlayer", "setPlaybackSpeed", e);
        }
    }

    /**
     * Same speed change as setPlaybackSpeed, but only once prepared and without catching
     * exceptions.
     */
    public void setSpeed(float speed) {
        if (mediaPlayer != null && prepared) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        }
    }

    /**
     * Plays now if prepared; otherwise arms autoStart and re-prepares after a stop. The progress
     * loop is posted either way: if nothing is playing yet, its first message ends the loop and
     * onPrepared posts it again.
     */
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared();
        }
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 16);
        }
    }

    /**
     * Clears prepared and sets stopped, because a stopped MediaPlayer has to be prepared again
     * before it can play; startWhenPrepared does that.
     */
    public void stop() {
        if (mediaPlayer != null && prepared) {
            this.mediaPlayer.stop();
            prepared = false;
            stopped = true;
        }
    }

    /**
     * A player that is not stopped is still preparing or has nothing loaded, so setting autoStart
     * is enough for onPrepared to start it.
     */
    private void startWhenPrepared() {
        autoStart = true;
        if (stopped && mediaPlayer != null) {
            stopped = false;
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Scales the millisecond position by 1000 before reporting, so 2500 ms reaches the listener as
     * 2500000; positions above 2147483 ms overflow int.
     */
    private void dispatchProgress(int currentPosition) {
        currentPosition *= 1000;
        if (audioPlayListener != null) {
            audioPlayListener.audioProgress(0, currentPosition);
        }
    }

    /**
     * Reads 0 with no player or before preparation, where MusicPlayManager reads -1.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * The live player, or null before the first load or after release; changes made through it
     * bypass prepared and stopped.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Rounds to whole seconds with a floor of 1: 2499 ms gives 2, 2500 ms gives 3, and an
     * unprepared player (0) gives 1.
     */
    public long getDurationS() {
        return Math.max(1L, Math.round(getDuration() / 1000.0));
    }

    public boolean isPlaying() {
        if (mediaPlayer != null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Setting false before playAudio prepares without playing; start() later sets it true again.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
