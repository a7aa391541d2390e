/*
 * Plays the model's URL through a MediaPlayCenter onto a Surface over externalTexture, driving the
 * base player's state machine. initWithVideoModel must run first: it configures the center,
 * registers the lifecycle listener and sets caching and the URL. start() then moves NONE to
 * LOADING, the prepared callback moves LOADING to FINISHLOAD, and play() moves FINISHLOAD, PAUSING
 * or END to PLAYING and starts a progress timer. Callbacks, public methods and the timer thread
 * share playState, muteStarted, curSurface and progressTimer. stop() releases the timer, the
 * surfaces, the center and audio focus.
 */
package com.alibaba.kl_graphics.ifish.video;

import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.kl_graphics.ifish.IFPlayer;
import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;
import com.alibaba.kl_graphics.preload.KLVideoPreloadManager;
import com.alibaba.kl_graphics.track.PlayerMonitor;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import java.util.Timer;
import java.util.TimerTask;

import app.log.KLog;

import com.bradelor.player.AudioFocusUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IFPlayerAV extends IFPlayer {

    /**
     * Built once over externalTexture by start() while playState is NONE; switchToNativePlView
     * makes it current again and stop() releases and clears it.
     */
    private Surface externalSurface;
    private String videoUrl;
    /**
     * play() creates a new Timer on each entry to PLAYING, because pause, completion, error and
     * stop cancel the old one and a cancelled Timer cannot schedule again.
     */
    private Timer progressTimer;
    public Surface internalSurface;
    /**
     * Set by the first info event with code 3 and never cleared in this class, so sendStarted and
     * the preload trigger run at most once per instance.
     */
    private boolean isStartedSend = false;
    private boolean muteStarted = false;
    private MediaPlayCenter mMediaPlayCenter;
    /**
     * Surface that the start and play callbacks hand to the center; setCurSurface replaces it, and
     * start() sets it to externalSurface.
     */
    private Surface curSurface;

    private boolean containMp4(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !url.contains("m3u8") && url.contains("mp4");
    }

    private boolean startWithHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    @Override
    public void initWithVideoModel(IfPlayerVideoModel videoModel) {
        this.videoUrl = videoModel.videoUrl;

        mMediaPlayCenter = new MediaPlayCenter(activity);
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        mMediaPlayCenter.setConfigGroup("DW");
        mMediaPlayCenter.setMediaSource("CDNVideo");
        mMediaPlayCenter.setPlayerType(3);


        // business_type and sub_business_type count only as String values; a missing, non-String
        // or empty value falls back to "Video".
        String businessId = null;
        if (videoModel.extConfig != null && videoModel.extConfig.get("business_type") instanceof String) {
            businessId = videoModel.extConfig.get("business_type").toString();
        }

        String bizCode = null;
        if (videoModel.extConfig != null && videoModel.extConfig.get("sub_business_type") instanceof String) {
            bizCode = videoModel.extConfig.get("sub_business_type").toString();
        }

        mMediaPlayCenter.setBusinessId(TextUtils.isEmpty(businessId) ? "Video" : businessId);
        mMediaPlayCenter.setBizCode(TextUtils.isEmpty(bizCode) ? "Video" : bizCode);
        mMediaPlayCenter.setScenarioType(2);

        mMediaPlayCenter.hideController();
        mMediaPlayCenter.setNeedPlayControlView(false);
        mMediaPlayCenter.setNeedIgnoreActivityLifecycleBind(true);
        mMediaPlayCenter.addMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaStart() {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaStart: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);
                setSurface(curSurface);
                if (muteStarted) {
                    setNeedMute(true);
                }
            }

            @Override
            public void onMediaPlay() {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaPlay: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);
                setSurface(curSurface);
                if (muteStarted) {
                    setNeedMute(true);
                }
            }

            @Override
            public void onMediaPause(boolean isJump) {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaPause: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);
            }

            @Override
            public void onMediaComplete() {
                // Only PLAYING can become END, so a completion while paused or stopped is ignored.
                // Rewinding to 0 and pausing leaves the center ready for play(), which accepts
                // END.
                if (playState == PLAY_STATE.PLAYING) {
                    playState = PLAY_STATE.END;
                    if (mMediaPlayCenter != null) {
                        mMediaPlayCenter.seekTo(0);
                        mMediaPlayCenter.pause();
                    }
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    KLog.debug("kl_graphics", "IFPlayerMP", "sendCompleted");
                    sendCompleted();
                }
            }

            @Override
            public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
                // The LOADING guard means only a prepare started by start() emits sendPrepare.
                // playState becomes FINISHLOAD before setNeedMute runs, so an earlier mute request
                // is applied here and does not hit the early return.
                if (playState == PLAY_STATE.LOADING) {
                    playState = PLAY_STATE.FINISHLOAD;
                    KLog.debug("kl_graphics", "IFPlayerMP", "onPrepared: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);

                    sendPrepare(getDuration());
                    if (muteStarted) {
                        setNeedMute(true);
                    }
                }
            }

            @Override
            public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long extra1, long extra2, Object obj) {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaInfo what: " + what);
                // Handles only the first event with code 3. Its size sets both the texture buffer
                // and updateSize; for example, 720 by 1280 gives a 720x1280 buffer. The render
                // time goes to PlayerMonitor, and preloading starts only when it is enabled and
                // cached data exists.
                if (what == 3 && !isStartedSend) {
                    isStartedSend = true;
                    int width = iMediaPlayer.getVideoWidth();
                    int height = iMediaPlayer.getVideoHeight();
                    KLog.debug("kl_graphics", "IFPlayerMP", "video player item test sendStarted width:" + width + "; height:" + height);

                    sendStarted(width, height);

                    externalTexture.setDefaultBufferSize(width, height);
                    KLog.debug("kl_graphics", "IFPlayerMP", "sendStarted play video width: " + width + "; height: " + height);

                    updateSize(width, height);
                    PlayerMonitor.getInstance().onPlayerRender(textureId, System.currentTimeMillis());
                    if (PlayerCenterManager.getInstance().preLoadOpen() && KLVideoPreloadManager.getInstance().containCacheData()) {
                        KLVideoPreloadManager.getInstance().startPreLoad();
                    }
                }
            }

            @Override
            public void onMediaSeekTo(int i) {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaSeekTo: " + i);
            }

            @Override
            public void onMediaClose() {
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaClose");
            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

            }

            @Override
            public void onMediaProgressChanged(int current, int total, int percentage) {
                // Progress is sent here as well as from the 100 ms timer, so listeners can get
                // position updates from both paths.
                KLog.debug("kl_graphics", "IFPlayerMP", "onMediaProgressChanged: " + getPosition());
                sendProgress(getPosition());
            }
            @Override
            public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // ERROR makes later completions a no-op and sends start() into its error branch.
                // The message carries only what, e.g. what -38 gives "error: -38".
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                playState = PLAY_STATE.ERROR;

                sendError("error: " + what);
            }
        });

        mMediaPlayCenter.setCacheEnable(PlayerCenterManager.getInstance().isProxyEnable() && startWithHttp(videoUrl) && containMp4(videoUrl));
        mMediaPlayCenter.setMediaUrl(videoUrl);
        mMediaPlayCenter.setup();
    }

    /**
     * Sets PAUSING from any state and pauses the center without checking whether it is playing; no
     * progress updates follow.
     */
    @Override
    public void pause() {
        playState = PLAY_STATE.PAUSING;
        KLog.debug("kl_graphics", "IFPlayerMP", "player pause: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);
        mMediaPlayCenter.pause();

        if (progressTimer != null)
            progressTimer.cancel();
    }

    @Override
    public void play() {
        // Acts only from PAUSING, END or FINISHLOAD, so a repeated play() while PLAYING schedules
        // no second timer. The texture is resized only when both dimensions are positive, and
        // progress is then sent every 100 ms with no initial delay. Audio focus is acquired on
        // every unmuted call, even when the state check fails.
        if (playState == PLAY_STATE.PAUSING || playState == PLAY_STATE.END || playState == PLAY_STATE.FINISHLOAD) {
            playState = PLAY_STATE.PLAYING;

            if (!mMediaPlayCenter.isPlaying()) {
                KLog.debug("kl_graphics", "IFPlayerMP", "play(), mMediaPlayCenter.isPlaying: " + mMediaPlayCenter.isPlaying());
                mMediaPlayCenter.start();
            }


            int width = mMediaPlayCenter.getVideoWidth();
            int height = mMediaPlayCenter.getVideoHeight();
            if (width > 0 && height > 0) {
                externalTexture.setDefaultBufferSize(width, height);
                KLog.debug("kl_graphics", "IFPlayerMP", "play() video width: " + width + "; height: " + height);

                updateSize(width, height);
            }

            progressTimer = new Timer();
            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    // The task runs on the Timer's own thread and can still fire after stop();
                    // this check keeps it quiet then.
                    if (playState == PLAY_STATE.STOP)
                        return;

                    sendProgress(getPosition());
                }
            };
            progressTimer.schedule(tt, 0, 100);
        }
        if (!isMute()) {
            AudioFocusUtils.acquireAudioFocus(activity);
        }
    }

    @Override
    public void setCurSurface(Surface ss) {
        curSurface = ss;
        setSurface(ss);
    }

    @Override
    public void setNeedMute(boolean mute) {
        // muteStarted is recorded before the state check so the choice survives the early return.
        // Muting abandons audio focus and unmuting acquires it.
        muteStarted = mute;
        if (playState == PLAY_STATE.NONE || playState == PLAY_STATE.LOADING) {
            return;
        }
        if (mute) {
            AudioFocusUtils.abandonAudioFocus(activity);
            mMediaPlayCenter.mute(true);
        } else {
            AudioFocusUtils.acquireAudioFocus(activity);
            mMediaPlayCenter.mute(false);
        }
    }

    /**
     * Does nothing before initWithVideoModel. The mute push is a no-op unless playState is already
     * past NONE and LOADING. The center is started before playState becomes LOADING and the base
     * timeout begins.
     */
    @Override
    public void start() {
        if (mMediaPlayCenter == null) {
            return;
        }
        if (playState == PLAY_STATE.ERROR) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
        } else if (playState == PLAY_STATE.NONE) {
            if (externalSurface == null) {
                externalSurface = new Surface(externalTexture);
                curSurface = externalSurface;
            }
        }

        setNeedMute(muteStarted);
        mMediaPlayCenter.start();
        playState = PLAY_STATE.LOADING;
        startTimeOut();
    }

    @Override
    public void stop() {
        super.stop();
        playState = PLAY_STATE.STOP;
        KLog.debug("kl_graphics", "IFPlayerMP", "player stop: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);

        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (externalSurface != null) {
            externalSurface.release();
            externalSurface = null;
        }
        if (curSurface != null) {
            curSurface.release();
            curSurface = null;
        }
        if (mMediaPlayCenter != null) {
            // pause() sets PAUSING, so playState is set back to STOP right after; this keeps the
            // timer task and the completion callback inactive before sendPauseStatus runs and the
            // center is released and destroyed.
            pause();
            playState = PLAY_STATE.STOP;
            sendPauseStatus();
            KLog.debug("kl_graphics", "IFPlayerMP", "player try release: player" + IFPlayerAV.this + "; externalSurface: " + externalSurface);
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
            AudioFocusUtils.abandonAudioFocus(activity);
        }
    }

    @Override
    public void switchToNativePlView() {
        setCurSurface(externalSurface);
        externalTexture.setDefaultBufferSize(mMediaPlayCenter.getVideoWidth(), mMediaPlayCenter.getVideoHeight());
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayCenter.setSurface(surface);
    }

    /**
     * 当前视频的总时长
     *
     * @return double
     */
    @Override
    public double getDuration() {
        return mMediaPlayCenter.getDuration();
    }

    /**
     * 跳转到播放点
     *
     * @param position Playback position
     */
    @Override
    public void seekTo(double position) {
        // The cast truncates the value, e.g. 1500.9 becomes 1500.
        int postion = (int) (position);
        mMediaPlayCenter.seekTo(postion);
    }

    @Override
    public String getPlayerName() {
        return "IFPlayerAV";
    }

    /**
     * 返回当前播放的位置
     *
     * @return double
     */
    @Override
    public double getPosition() {
        return mMediaPlayCenter.getCurrentPosition();
    }

    /**
     * 判断是否正在播放
     *
     * @return boolean
     */
    @Override
    public boolean isPlaying() {
        return mMediaPlayCenter.isPlaying();
    }

    public MediaPlayCenter getMediaPlayCenter() {
        return mMediaPlayCenter;
    }

    /**
     * Returns externalSurface, not curSurface, so a surface set through setCurSurface is not
     * reported here.
     */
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
        return mMediaPlayCenter.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayCenter.getVideoWidth();
    }
}
