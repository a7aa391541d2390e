/*
 * Plays one audio path at a time on a MediaPlayer it owns and reports to an IAudioPlayListener,
 * always with item index 0. playAudio creates and asynchronously prepares a player for a new path.
 * onPrepared applies any pending seek, starts playback when autoStart is set and applies looping.
 * While the player is playing, a Handler message loop running every PROGRESS_INTERVAL ms reports
 * the position. Calls that need a prepared player either do nothing, return 0, or store the
 * request (seek, start) so it is applied after preparation.
 */
package com.taobao.drabelor.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.music.play.IAudioPlayListener;
import com.taobao.taopai.logging.Log;

import java.io.IOException;

public class SimpleMusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback {
    private static final String TAG = "SimpleMusicPlayer";
    /**
     * True only from onPrepared until stop, reset or a new path.
     */
    private boolean prepared = false;

    /**
     * Marks a player that stop left needing prepareAsync before it can start again.
     */
    private boolean stopped = false;

    private boolean autoStart = true;

    private MediaPlayer mediaPlayer;
    /**
     * Delay in milliseconds between progress messages.
     */
    private final static int PROGRESS_INTERVAL = 16;
    private IAudioPlayListener audioPlayListener;
    /**
     * A pending seek target applied in onPrepared; 0 means no seek. It is not cleared after use,
     * so it is applied again on every later preparation, for example after stop and start.
     */
    private int seekMs;
    private String mPath;
    private boolean looping;

    private static final int WHAT_MUSIC_PROGRESS = 0;

    private Handler mHandler;

    static {
        ReportUtil.addClassCallTime(-2075546335);
        ReportUtil.addClassCallTime(-29101414);
        ReportUtil.addClassCallTime(2016666867);
        ReportUtil.addClassCallTime(-631130887);
    }

    public SimpleMusicPlayer(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
        // Handler(Callback) binds to the constructing thread's looper, so handleMessage runs on
        // that thread.
        mHandler = new Handler(this);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        // Unlike setSpeed, this does not require a prepared player, and it logs exceptions instead
        // of throwing them.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (mediaPlayer != null) {
                    PlaybackParams pp = mediaPlayer.getPlaybackParams();
                    pp.setSpeed(playbackSpeed);
                    mediaPlayer.setPlaybackParams(pp);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setPlaybackSpeed", e);
        }

    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ms);
        } else {
            this.seekMs = ms;
        }
    }


    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
            stopped = false;
            // Clearing the path makes the next playAudio with the same path build a new player.
            mPath = null;
        }
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            if (audioPlayListener != null) {
                audioPlayListener.audioReleased(0);
            }
            if (mHandler != null) {
                // Drops pending progress messages so the loop stops with the player.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mediaPlayer = null;
        }
    }


    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void pause() {

        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public void start() {
        // When the player is not prepared, start is deferred: autoStart is forced on and a stopped
        // player is prepared again. The progress loop is started in both cases, and handleMessage
        // continues it only while the player is playing.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared();
        }


        if (!mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
        }

    }


    public void stop() {
        // After stop the player must be prepared again, and stopped lets startWhenPrepared do
        // that.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
            stopped = true;
        }
    }

    private void startWhenPrepared() {
        autoStart = true;
        // A player that was never stopped is already preparing, and onPrepared starts it because
        // autoStart is now true.
        if (stopped && mediaPlayer != null) {
            stopped = false;
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * With the same path and an existing player, playback starts again, once prepared again if it
     * was stopped, and only looping is updated. A new path releases the old player and prepares a
     * new one asynchronously. An empty path is logged and ignored.
     */
    public void playAudio(String path, boolean looping) {

        try {

            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "mediaPlayer playAudio path = " + path);
                return;
            }

            this.looping = looping;

            // For the same path the existing player is reused, so no new preparation or prepare
            // callback happens while it is prepared.
            if (mediaPlayer != null && TextUtils.equals(path, mPath)) {
                Log.e(TAG, "mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                if (prepared) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(looping);
                } else {
                    startWhenPrepared();
                }

                return;

            }

            // The path is recorded before the player is created, so the catch block clears it when
            // setDataSource fails.
            this.mPath = path;

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }

            prepared = false;
            stopped = false;
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();


            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);


        } catch (IOException e) {
            e.printStackTrace();
            mPath = null;
            mediaPlayer.reset();
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(0);
            }
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer call onCompletion, which does nothing here.
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Skips the callback when the player was released before preparation finished.
        if (mediaPlayer != null) {

            prepared = true;

            if (audioPlayListener != null) {
                audioPlayListener.audioPrepared(0);
            }

            // The seek is applied before start, so playback begins at the stored position.
            if (seekMs != 0) {
                mediaPlayer.seekTo(seekMs);
            }

            if (autoStart) {

                mediaPlayer.start();
                if (mHandler != null && !mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
                    mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
                }
            }

            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    public long getDurationS() {
        // Duration rounded to the nearest second, and never below 1. For example, 2499 ms gives 2,
        // 400 ms gives 1, and 0 (not prepared) gives 1.
        return Math.max(1, Math.round(this.getDuration() / 1000.0));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MUSIC_PROGRESS:
                // Re-posts only while playing, so the loop ends after pause, stop or completion
                // until start posts it again.
                if (mediaPlayer.isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
                    dispatchProgress();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void dispatchProgress() {
        int cPostion = getCurrentPosition();
        dispatchProgress(cPostion);
    }

    private void dispatchProgress(int cPostion) {
        // Converts milliseconds to microseconds: 1500 ms becomes 1,500,000.
        cPostion *= 1000;
        if (audioPlayListener != null) {
            audioPlayListener.audioProgress(0, cPostion);
        }
    }
}
