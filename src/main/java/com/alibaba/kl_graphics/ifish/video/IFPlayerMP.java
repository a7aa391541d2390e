/*
 * Plays the model's URL with Android's MediaPlayer onto a Surface over externalTexture, using the
 * same base state machine. initWithVideoModel builds the player, registers its prepared,
 * completion, info and error listeners and sets the data source. start() prepares asynchronously
 * and enters LOADING, onPrepared moves to FINISHLOAD, and play() enters PLAYING and polls the
 * position every 100 ms. Callbacks, public methods and the timer thread share playState,
 * muteStarted and progressTimer. An error leaves ERROR, from which start() rebuilds the player.
 */
package com.alibaba.kl_graphics.ifish.video;

import android.media.MediaPlayer;
import android.view.Surface;

import com.alibaba.kl_graphics.ifish.IFPlayer;
import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.log.KLog;

import com.bradelor.player.AudioFocusUtils;

public class IFPlayerMP extends IFPlayer {


    private Surface externalSurface;
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private Timer progressTimer;
    private boolean isStartedSend = false;
    private boolean muteStarted = false;
    /**
     * Kept so start() can rebuild the player from scratch after an error.
     */
    private IfPlayerVideoModel videoModel;

    @Override
    public void initWithVideoModel(IfPlayerVideoModel videoModel) {
        this.videoModel = videoModel;
        this.videoUrl = videoModel.videoUrl;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playState == PLAY_STATE.LOADING) {
                    playState = PLAY_STATE.FINISHLOAD;
                    KLog.debug("kl_graphics", "IFPlayerMP", "onPrepared" + " id:" + textureId);

                    sendPrepare(mediaPlayer.getDuration());
                    if (muteStarted) {
                        setNeedMute(true);
                    }
                }
                // Applied on every prepared callback, including one that arrives outside LOADING.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });

        //注册播放器播放完成监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only PLAYING becomes END. Seeking to 0 and pausing leaves the player at the
                // start for play(), which accepts END.
                if (playState == PLAY_STATE.PLAYING) {
                    playState = PLAY_STATE.END;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.pause();
                    }
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }

                    KLog.debug("kl_graphics", "IFPlayerMP", "sendCompleted" + " id:" + textureId);
                    sendCompleted();
                }
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // What 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, the first rendered
                // frame. isStartedSend is never cleared here, so sendStarted fires once per
                // instance.
                if (what == 3 && !isStartedSend) {
                    isStartedSend = true;
                    int width = mp.getVideoWidth();
                    int height = mp.getVideoHeight();
                    KLog.debug("kl_graphics", "IFPlayerMP", "video player item test sendStarted width" + width + "height" + height);

                    KLog.debug("kl_graphics", "IFPlayerMP", "sendStarted" + " id:" + textureId);
                    sendStarted(width, height);
                }
                return false;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                playState = PLAY_STATE.ERROR;
                KLog.error("kl_graphics", "IFPlayerMP", "error: " + what + " " + extra + " id:" + textureId);
                sendError("error: " + what);
                // Returning false makes MediaPlayer also call the completion listener, which does
                // nothing because playState is already ERROR.
                return false;
            }
        });

        // An IOException is only printed and is not passed on to the caller.
        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {

        logByFunName("pause");
        // Only acts while PLAYING, so a pause during LOADING or after END leaves playState
        // unchanged.
        if (playState == PLAY_STATE.PLAYING) {
            playState = PLAY_STATE.PAUSING;
            mediaPlayer.pause();

            if (progressTimer != null)
                progressTimer.cancel();
        }
    }

    @Override
    public void play() {
        logByFunName("play");
        // Allowed from PAUSING, END or FINISHLOAD. Each entry makes a fresh Timer because a
        // cancelled one cannot be reused, and it sends the position about ten times a second.
        if (playState == PLAY_STATE.PAUSING || playState == PLAY_STATE.END || playState == PLAY_STATE.FINISHLOAD) {
            playState = PLAY_STATE.PLAYING;
            mediaPlayer.start();
            mediaPlayer.setScreenOnWhilePlaying(true);

            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();
            // Resized on every resume to the current video size, e.g. a 1920x1080 stream gives a
            // 1920x1080 buffer.
            externalTexture.setDefaultBufferSize(width, height);

            updateSize(width, height);

            progressTimer = new Timer();

            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    if (playState == PLAY_STATE.STOP)
                        return;

                    long position = mediaPlayer.getCurrentPosition();
                    sendProgress(position);
                }
            };
            progressTimer.schedule(tt, 0, 100);
        }
        if (!isMute()) {
            AudioFocusUtils.acquireAudioFocus(activity);
        }
    }

    /**
     * Does nothing here; switchToNativePlView and setSurface set the player's surface directly.
     */
    @Override
    public void setCurSurface(Surface ss) {
    }

    @Override
    public void setNeedMute(boolean mute) {
        logByFunName("setNeedMute");
        // While NONE or LOADING only muteStarted is recorded. Later calls also change volume and
        // audio focus.
        if (playState == PLAY_STATE.NONE || playState == PLAY_STATE.LOADING) {
            muteStarted = mute;
            return;
        }
        muteStarted = mute;
        if (mute) {
            AudioFocusUtils.abandonAudioFocus(activity);
            // Volume is a 0 to 1 scale per channel: 0,0 silences both channels and 1,1 restores
            // full volume.
            mediaPlayer.setVolume(0, 0);
        } else {
            AudioFocusUtils.acquireAudioFocus(activity);
            mediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * From ERROR, the old player is stopped, reset and released, and a new one is built from
     * videoModel. From NONE, the texture-backed surface is created. Any prepareAsync exception is
     * printed, and playState still becomes LOADING and the timeout starts.
     */
    @Override
    public void start() {

        logByFunName("start");
        if (playState == PLAY_STATE.ERROR) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            initWithVideoModel(videoModel);
        } else if (playState == PLAY_STATE.NONE) {
            externalSurface = new Surface(externalTexture);
        }

        mediaPlayer.setSurface(externalSurface);
        try {
            //异步调用prepare
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playState = PLAY_STATE.LOADING;
        startTimeOut();
    }

    @Override
    public void stop() {
        logByFunName("stop");
        super.stop();
        // STOP is set before teardown so the timer task stops sending. stop() runs only while
        // playing; reset() and release() always run.
        playState = PLAY_STATE.STOP;

        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (externalSurface != null) {
            externalSurface.release();
        }
        if (mediaPlayer != null) {
            if (isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            AudioFocusUtils.abandonAudioFocus(activity);
        }
    }

    @Override
    public void switchToNativePlView() {
        setSurface(externalSurface);
        externalTexture.setDefaultBufferSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    /**
     * Logs at error level the call name, playState and textureId at each lifecycle entry point.
     */
    private void logByFunName(String functionName) {
        KLog.error("kl_graphics", "IFPlayerMP", functionName + " playState:" + playState + " id:" + textureId);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * 当前视频的总时长，单位毫秒
     *
     * @return double
     */
    @Override
    public double getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * 跳转到播放点，单位毫秒
     *
     * @param position Playback position
     */
    @Override
    public void seekTo(double position) {
        // Truncates to whole milliseconds, e.g. 2500.7 seeks to 2500.
        int millionSecondPosition = (int) (position);
        mediaPlayer.seekTo(millionSecondPosition);
    }

    @Override
    public String getPlayerName() {
        return "IFPlayerMP";
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 返回当前播放的位置，单位毫秒
     *
     * @return double
     */
    @Override
    public double getPosition() {

        double position = mediaPlayer.getCurrentPosition();
        return position;
    }

    /**
     * 判断是否正在播放
     *
     * @return boolean
     */
    @Override
    public boolean isPlaying() {

        return mediaPlayer.isPlaying();
    }

    @Override
    public Surface getSurface() {
        return externalSurface;
    }

    @Override
    public boolean isMute() {
        return muteStarted;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }
}
