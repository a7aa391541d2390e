/*
 * Video player view that inflates a VideoView, cover, play button and progress bar, and registers
 * itself as their listener. A start() before preparation only sets autoPlayWhenPrepared, which
 * onPrepared replays; once the first frame renders, onInfo launches progressTask, polling progress
 * every 200 ms. Flags shared by these callbacks track prepared, paused, wanted and resuming
 * states, and PlayerCallback reports preparation, completion and a one-time non-WiFi prompt.
 */
package com.taobao.taopai.business.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.quanoto.common.utils.NetworkUtils;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;

/**
 * 播放器
 */
public class TPPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "TPPlayer";

    private VideoView videoView;
    private ImageView play;
    private ProgressBar progressBar;
    /**
     * 播放结束时是否显示播放按钮
     */
    private boolean showPlayWhenComplete = true;
    /**
     * 是否循环播放,默认false
     */
    private boolean loop = false;
    /**
     * 视频地址
     */
    private String videoPath;

    /**
     * Set when start() arrives before preparation; onPrepared clears it and calls start().
     */
    private boolean autoPlayWhenPrepared;
    /**
     * 播放前是否显示播放按钮
     */
    private volatile boolean showController = true;
    /**
     * Set by onPrepared and cleared by stop(); while false, start() defers and toggleController
     * returns early.
     */
    private boolean isPrepared;
    /**
     * Lets only the first onPrepared set up the play button; its prior value goes to the host
     * callback.
     */
    private boolean isFirstPrepared = true;
    private ImageView cover;

    private Handler handler = new Handler();

    private boolean shouldProcessProgress;

    //主动进入暂停
    private boolean isPaused;

    //需要播放
    private boolean shouldPlay;

    /**
     * 非WiFi提示是否已弹出
     */
    private boolean tipsShowed;

    /**
     * 正在恢复播放，等待首帧渲染
     */
    private boolean isResuming;
    /**
     * Applied as zero volume in onPrepared, so a later change waits for the next preparation.
     */
    private boolean mute;

    /**
     * Converts position to percent, e.g. 3000 of 12000 ms gives 25; the double cast keeps position
     * times 100 from overflowing int. Rescheduling stops once position equals duration or playback
     * stops.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                currentPosition = videoView.getCurrentPosition();

                final int duration = videoView.getDuration();

                if (currentPosition == duration) {
                    progressBar.setProgress(100);
                } else {
                    if (duration > 0) {
                        int per = (int) ((double) currentPosition * 100 / duration);
                        progressBar.setProgress(per);
                    }
                    handler.postDelayed(this, 200);
                }
            }
        }
    };

    private int currentPosition;
    /**
     * Every use is null-checked, so the host may leave it unset.
     */
    PlayerCallback callback;

    static {
        ReportUtil.addClassCallTime(-1701722178);
        ReportUtil.addClassCallTime(-468432129);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-29101414);
        ReportUtil.addClassCallTime(-631130887);
        ReportUtil.addClassCallTime(2016666867);
        ReportUtil.addClassCallTime(820997771);
    }

    public TPPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TPPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, puts the video surface on top by default, and registers
     * this object for video prepared, completion, error and info events and play clicks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void init() {
        this.setForegroundGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.drabelor_player, this, true);
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        play = (ImageView) this.findViewById(R.id.play);
        cover = (ImageView) this.findViewById(R.id.player_cover);

        videoView = this.findViewById(R.id.tp_player);
        videoView.setZOrderOnTop(true);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

        play.setOnClickListener(this);

        this.setOnTouchListener(this);
    }

    /**
     * Returns false so touches are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 准备完成后，根据showController切换播放按钮的显示
     */
    private void toggleController() {
        if (!isPrepared) return;
        play.setVisibility((showController) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置是否需要置顶
     */
    public void setZorderOnTop(boolean zorderOnTop) {
        videoView.setZOrderOnTop(zorderOnTop);
    }

    public void setZOrderMediaOverlay(boolean zorderOverlay) {
        videoView.setZOrderMediaOverlay(zorderOverlay);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackViewClick(v);
        int id = v.getId();
        if (R.id.play == id) {
            // Turning the wanted state on calls start(), which may defer until preparation;
            // turning it off pauses.
            shouldPlay = !shouldPlay;
            if (shouldPlay) {
                start();
            } else {
                pause();
            }
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        videoView.setVideoPath(videoPath);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    /**
     * 设置播放前是否显示播放的按钮
     */
    public void setShowController(boolean showController) {
        // Takes effect at the next toggleController or the first onPrepared; start() resets it to
        // false.
        this.showController = showController;
    }

    /**
     * Marks a requested pause even when idle, which resume() requires; when playing it stops
     * polling and snapshots progress, e.g. 6000 of 24000 ms shows 25.
     */
    public void pause() {
        isPaused = true;
        if (videoView.isPlaying()) {
            Log.d(TAG, "pause: enter pause");
            play.setImageResource(R.drawable.drabelor_qn_icon_pause);
            handler.removeCallbacks(progressTask);
            currentPosition = videoView.getCurrentPosition();
            progressBar.setProgress(currentPosition * 100 / videoView.getDuration());
            videoView.pause();
        }
    }

    public void resume() {
        Log.e(TAG, "resume: " + isPaused + "," + isPrepared + ",resume=" + isResuming + ",should=" + shouldPlay);
        // Restarts only a prepared, idle player paused by request and still wanted; isResuming
        // blocks repeat calls until onInfo sees a rendered frame.
        if (isPaused && !videoView.isPlaying() && isPrepared && !isResuming) {
            if (shouldPlay) {
                isResuming = true;
                Log.d(TAG, "resume: enter resume");
                start();
            }
        }

        // An unprepared player shows its play button and cover instead.
        if (!isPrepared && play != null && cover != null) {
            play.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始播放.
     */
    public void start() {

        // An empty path is ignored; a missing preparation is remembered for onPrepared.
        if (TextUtils.isEmpty(videoPath) || !isPrepared) {
            if (!isPrepared) {
                autoPlayWhenPrepared = true;
            }
            return;
        }
        // Off WiFi the host is asked once per player to prompt; playback continues without
        // waiting.
        if (!NetworkUtils.isWifiConnected()) {
            if (!tipsShowed && callback != null) {
                callback.onShowDialog();
                tipsShowed = true;
            }
        }
        shouldPlay = true;
        play.setImageResource(R.drawable.drabelor_qn_icon_pause);
        showController = false;
        toggleController();
        // Arms onInfo to begin progress polling at the first rendered frame.
        shouldProcessProgress = true;
        videoView.start();
        cover.setVisibility(View.GONE);
    }

    /**
     * 停止播放.
     */
    public void stop() {
        // Resets only flags and the bar; with isPrepared cleared, start() defers until the next
        // onPrepared.
        shouldPlay = false;
        isPrepared = false;
        progressBar.setProgress(0);
    }

    public void release() {
        // Stops playback, cancels every pending handler task including progressTask, then suspends
        // the view.
        shouldPlay = false;
        videoView.stopPlayback();
        //kill所有消息，包括进度handler
        handler.removeCallbacksAndMessages(null);
        //停留最近帧
        videoView.suspend();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        videoView.setVisibility(visibility);
    }

    /**
     * 是否播放结束时显示控制器
     */
    public void setShowPlayWhenComplete(boolean showPlayWhenComplete) {
        this.showPlayWhenComplete = showPlayWhenComplete;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * onPrepared learns whether this was the first preparation; onComplete fires before the view
     * resets.
     */
    public static interface PlayerCallback {
        void onPrepared(boolean isFirstPrepared);

        void onComplete();

        void onShowDialog();

    }

    public void setCoverUrl(String pictureUrl) {
        // Loads through the shared image adapter; the cover hides on start and returns on
        // completion.
        TPAdapterInstance.mImageAdapter.setImage(pictureUrl, cover);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared: ");
        isPrepared = true;
        // Captured before clearing so the callback still learns whether this is the first
        // preparation.
        boolean isFirstPrepared = this.isFirstPrepared;
        if (this.isFirstPrepared) {
            this.isFirstPrepared = false;
            if (showController) {
                play.setVisibility(View.VISIBLE);
            }
            // 如果没有播放状态则显示播放

            if (videoView.isPlaying())
                play.setImageResource(R.drawable.drabelor_qn_icon_pause);
            else {
                play.setImageResource(R.drawable.drabelor_td_icon_play);
            }
        }
        // Replays a start() that arrived early, before mute is applied and the host is notified.
        if (autoPlayWhenPrepared) {
            autoPlayWhenPrepared = false;
            start();
        }
        if (mute) {
            mp.setVolume(0, 0);
        }
        if (callback != null) {
            callback.onPrepared(isFirstPrepared);
        }
    }

    @Override
    public void onCompletion(MediaPlayer iMediaPlayer) {
        Log.d(TAG, "onCompletion() called with: iMediaPlayer = [" + iMediaPlayer + "]");

        // The host is told first, then cover, button and flags reset; with loop set, start()
        // replays since isPrepared stays true.
        if (callback != null) {
            callback.onComplete();
        }
        cover.setVisibility(View.VISIBLE);
        isPaused = false;
        shouldPlay = false;
        play.setImageResource(R.drawable.drabelor_td_icon_play);
        if (showPlayWhenComplete)
            play.setVisibility(View.VISIBLE);
        progressBar.setProgress(100);
        if (loop) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
        // Errors are only logged; returning false leaves handling to the framework.
        Log.e(TAG, "onError() called with: what = [" + what + "], extra = [" + extra + "]");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer iMediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo() called with: what = [" + what + "], extra = [" + extra + "]");
        // Only the first frame after start() counts: it ends resuming and begins progress polling.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && shouldProcessProgress) {
            isResuming = false;
            shouldProcessProgress = false;
            handler.post(progressTask);
        }
        return false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

}
