/*
 * Concrete control overlay that inflates its layout, wires click and seek-bar listeners, and keeps
 * two progress displays in step: mSeek inside the control layer and mBottomSeekView, which
 * setTopBottomVisible shows whenever the control layer is hidden. The player reports state codes
 * to onPlayStateChanged, which toggles the loading, error, completed, cover image and play/pause
 * views. The control layer hides itself after two seconds through one reused CountDownTimer,
 * unless playback is paused. The brightness and volume hooks are empty, so those gestures change
 * values with no on-screen indicator.
 */
package com.quanoto.modules.weex.component.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Formatter;
import java.util.Locale;

public class DefaultVideoController extends AbstractWeexVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ViewGroup mRestartPauseLay;
    private FrameLayout mPlayClickRect;
    private ImageView mRestartBtn;
    private ImageView mPauseBtn;
    private FrameLayout mCenterStart;
    private SimpleDraweeView mImage;
    /**
     * Mirrors mControlLay visibility; only setTopBottomVisible and reset write it.
     */
    private boolean topBottomVisible;
    // 播放界面视频Seekbar
    private SimpleVideoSeekView mBottomSeekView;
    private RelativeLayout mControlLay;
    private LinearLayout mBottomLay;
    // 播放界面中间视频Seekbar
    public SeekBar mSeek;
    private TextView mPosition;
    private TextView mDuration;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mError;
    private TextView mRetry;
    private LinearLayout mCompleted;
    private TextView mReplay;
    /**
     * True from init until the first code-3 callback, so that first one shows the controls even if
     * buffering was flagged.
     */
    private boolean mFirstStart = false;
    /**
     * Set by codes 5 and 6 and cleared by codes 0, 3, 4, 7 and reset. While it is set, codes 3 and
     * 4 do not reveal the controls, except on first start.
     */
    private boolean mBuffering;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-2123785293);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1967544404);
    }

    public DefaultVideoController(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    private void init() {
        // The layout is inflated into this view itself, so every findViewById below searches the
        // controller's own children.
        LayoutInflater.from(this.mContext).inflate(2131494620, this, true);
        this.mCenterStart = (FrameLayout)this.findViewById(2131302529);
        this.mImage = (SimpleDraweeView)this.findViewById(2131302534);
        this.mBottomSeekView = (SimpleVideoSeekView)this.findViewById(2131302528);

        // 上面、中间控制区域views
        this.mControlLay = (RelativeLayout)this.findViewById(2131302531);
        this.mBottomLay = (LinearLayout)this.findViewById(2131302527);
        this.mRestartPauseLay = (ViewGroup)this.findViewById(2131302540);
        this.mPlayClickRect = (FrameLayout)this.findViewById(2131302541);
        this.mRestartBtn = (ImageView)this.findViewById(2131302542);
        this.mPauseBtn = (ImageView)this.findViewById(2131302537);
        this.mPosition = (TextView)this.findViewById(2131302538);
        this.mDuration = (TextView)this.findViewById(2131302532);
        this.mSeek = (SeekBar)this.findViewById(2131302544);
        this.mLoading = (LinearLayout)this.findViewById(2131302536);
        this.mLoadText = (TextView)this.findViewById(2131302535);
        this.mError = (LinearLayout)this.findViewById(2131302533);
        this.mRetry = (TextView)this.findViewById(2131302543);
        this.mCompleted = (LinearLayout)this.findViewById(2131302530);
        this.mReplay = (TextView)this.findViewById(2131302539);
        this.mControlLay.setOnClickListener(this);
        this.mCenterStart.setOnClickListener(this);
        this.mPlayClickRect.setOnClickListener(this);
        this.mRetry.setOnClickListener(this);
        this.mCompleted.setOnClickListener(this);
        this.mSeek.setOnSeekBarChangeListener(this);
        // Clicks on the controller background toggle the control layer; see onClick.
        this.setOnClickListener(this);
        // Must run after mBottomLay and mSeek are looked up, since it reads both.
        this.enlargeSeekBar();
        this.mFirstStart = true;
    }

    public ImageView initBgImageView() {
        return this.mImage;
    }

    /**
     * These hooks are empty: the base class still applies brightness and volume changes but
     * nothing is drawn here.
     */
    public void showChangeBrightness(int newBrightnessPercent) {
    }

    public void hideChangeBrightness() {
    }

    public void showChangeVolume(int newVolumePercent) {
    }

    public void hideChangeVolume() {
    }

    public void onPlayModeChanged(int playMode) {
    }

    public void onPlayStateChanged(int playState) {
        switch(playState) {
            // Each code sets a fixed group of views; whenever mRestartBtn and mPauseBtn are set,
            // they get opposite visibilities.
            case -1:
            this.cancelUpdateProgressTask();
            this.setTopBottomVisible(false);
            this.mError.setVisibility(VISIBLE);
            break;
            case 0:
            this.mBuffering = false;
            this.setTopBottomVisible(false);
            this.mCenterStart.setVisibility(VISIBLE);
            this.mImage.setVisibility(VISIBLE);
            this.mRestartBtn.setVisibility(GONE);
            this.mPauseBtn.setVisibility(VISIBLE);
            this.mBottomSeekView.setVisibility(GONE);
            this.mCompleted.setVisibility(GONE);
            break;
            case 1:
            this.setTopBottomVisible(false);
            this.mLoading.setVisibility(VISIBLE);
            this.mLoadText.setText("加载中...");
            this.mError.setVisibility(GONE);
            this.mCompleted.setVisibility(GONE);
            this.mBottomSeekView.setVisibility(GONE);
            this.mCenterStart.setVisibility(GONE);
            break;
            case 2:
            // Code 2 only starts the once-per-second progress refresh.
            this.startUpdateProgressTask();
            break;
            case 3:
            // After a buffering code the controls stay hidden here, except on the very first
            // start.
            if (!this.mBuffering || this.mFirstStart) {
                this.setTopBottomVisible(true);
            }

            this.mFirstStart = false;
            this.mImage.setVisibility(GONE);
            this.mLoading.setVisibility(GONE);
            this.mCompleted.setVisibility(GONE);
            // The center start button stays visible only when a player is attached and reports
            // isMustReset.
            if (this.mVideoPlayer == null || !this.mVideoPlayer.isMustReset()) {
                this.mCenterStart.setVisibility(View.GONE);
            } else {
                this.mCenterStart.setVisibility(VISIBLE);
            }

            this.mRestartBtn.setVisibility(VISIBLE);
            this.mPauseBtn.setVisibility(GONE);
            this.mBuffering = false;
            break;
            case 4:
            this.mLoading.setVisibility(GONE);
            this.mCompleted.setVisibility(GONE);
            this.mRestartBtn.setVisibility(GONE);
            this.mPauseBtn.setVisibility(VISIBLE);
            // Reveals the controls only if neither buffering nor already shown. It then cancels
            // the auto-hide timer that setTopBottomVisible may have just started, so they stay up.
            if (!this.mBuffering && !this.topBottomVisible) {
                this.setTopBottomVisible(true);
            }

            this.cancelDismissTopBottomTimer();
            this.mBuffering = false;
            break;
            case 5:
            this.mBuffering = true;
            this.setTopBottomVisible(false);
            this.mLoading.setVisibility(VISIBLE);
            this.mRestartBtn.setVisibility(VISIBLE);
            this.mPauseBtn.setVisibility(GONE);
            // The text is blank while the center start button is visible; otherwise a loading
            // message is shown.
            if (mCenterStart.getVisibility() != VISIBLE) {
                this.mLoadText.setText("加载中...");
            } else {
                this.mLoadText.setText("");
            }
            // Code 5 starts the auto-hide timer, while code 6 below cancels it.
            this.startDismissTopBottomTimer();
            break;
            case 6:
            this.mBuffering = true;
            this.mLoading.setVisibility(VISIBLE);
            this.setTopBottomVisible(false);
            this.mRestartBtn.setVisibility(GONE);
            this.mPauseBtn.setVisibility(VISIBLE);
            if (mCenterStart.getVisibility() != VISIBLE) {
                this.mLoadText.setText("加载中...");
            } else {
                this.mLoadText.setText("");
            }
            this.cancelDismissTopBottomTimer();
            break;
            case 7:
            // Code 7 zeroes both progress values with a third value of 100 and shows mCompleted,
            // which is clickable to restart.
            this.setVideoProgress(0, 0, 100);
            this.cancelUpdateProgressTask();
            this.setTopBottomVisible(false);
            this.mBottomSeekView.setVisibility(GONE);
            this.mImage.setVisibility(VISIBLE);
            this.mCompleted.setVisibility(VISIBLE);
            this.mBuffering = false;
        }
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is resumed before seeking, so playback continues from the drop point.
        if (mVideoPlayer.isPlayerBufferingPaused() || mVideoPlayer.isPlayerPaused()) {
            this.mVideoPlayer.restartPlay();
        }
        // Progress is a 0..100 percent of duration: 25 on a 200000 ms video seeks to 50000 ms.
        long position = (long)(this.mVideoPlayer.getDuration() * seekBar.getProgress() / 100.0F);
        this.mVideoPlayer.seekToPlay(position);
        this.startDismissTopBottomTimer();
    }

    /**
     * A single timer is created lazily and reused; start restarts its full two-second count.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    private void cancelDismissTopBottomTimer() {
        if (this.mDismissTopBottomCountDownTimer != null) {
            this.mDismissTopBottomCountDownTimer.cancel();
        }
    }

    private void startDismissTopBottomTimer() {
        this.cancelDismissTopBottomTimer();
        if (this.mDismissTopBottomCountDownTimer == null) {
            // The tick interval equals the total, so only onFinish matters: it hides the control
            // layer.
            this.mDismissTopBottomCountDownTimer = new CountDownTimer(2000L, 2000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }

        this.mDismissTopBottomCountDownTimer.start();
    }

    public void updateProgress() {
        long position = this.mVideoPlayer.getCurrentPosition();
        long duration = this.mVideoPlayer.getDuration();
        int bufferPercentage = this.mVideoPlayer.getBufferPercentage();
        // Played percent of duration, truncated: 30000 of 120000 ms gives 25. The player's buffer
        // percentage becomes the secondary progress.
        int progress = (int)(100.0F * (float)position / (float)duration);
        this.setVideoProgress(progress, bufferPercentage, 100);
        this.mPosition.setText(formatTime(position));
        this.mDuration.setText(formatTime(duration));
    }

    public static String formatTime(long milliseconds) {
        // Zero, negative values and values of a day or more all print 00:00.
        if (milliseconds > 0L && milliseconds < 86400000L) {
            long totalSeconds = milliseconds / 1000L;
            long seconds = totalSeconds % 60L;
            long minutes = totalSeconds / 60L % 60L;
            long hours = totalSeconds / 3600L;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            // Hours appear only when nonzero: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
            return hours > 0L ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return "00:00";
        }
    }

    public void reset() {
        this.mBuffering = false;
        this.topBottomVisible = false;
        this.cancelUpdateProgressTask();
        this.cancelDismissTopBottomTimer();
        // Unlike code 7, the third progress value here is 0.
        this.setVideoProgress(0, 0, 0);
        this.mCenterStart.setVisibility(VISIBLE);
        this.mImage.setVisibility(VISIBLE);
        // Called even though topBottomVisible was just cleared, so the control layer is hidden,
        // the timer is cancelled and the bottom bar is shown.
        this.setTopBottomVisible(false);
        this.mLoading.setVisibility(GONE);
        this.mError.setVisibility(GONE);
        this.mCompleted.setVisibility(GONE);
    }

    public void onClick(View v) {
        if (v == this.mCenterStart) {
            // Idle players are started; a player in any other state is restarted.
            if (this.mVideoPlayer.isPlayerIdle()) {
                this.mVideoPlayer.startPlay();
            } else {
                this.mVideoPlayer.restartPlay();
            }
        } else if (v == this.mPlayClickRect) {
            // Playing or buffering-playing pauses, and paused or buffering-paused resumes. The
            // button pair switches at once instead of waiting for the state callback. Any other
            // state does nothing.
            if (!this.mVideoPlayer.isPlayerPlaying() && !this.mVideoPlayer.isPlayerBufferingPlaying()) {
                if (this.mVideoPlayer.isPlayerPaused() || this.mVideoPlayer.isPlayerBufferingPaused()) {
                    this.mRestartBtn.setVisibility(VISIBLE);
                    this.mPauseBtn.setVisibility(GONE);
                    this.mVideoPlayer.restartPlay();
                }
            } else {
                this.mRestartBtn.setVisibility(GONE);
                this.mPauseBtn.setVisibility(VISIBLE);
                this.mVideoPlayer.pausePlay();
            }
        } else if (v == this.mRetry) {
            this.mVideoPlayer.restartPlay();
        } else if (v == this.mCompleted) {
            this.mVideoPlayer.restartPlay();
        } else if (v == this && (this.mVideoPlayer.isPlayerPlaying() || this.mVideoPlayer.isPlayerPaused() || this.mVideoPlayer.isPlayerBufferingPlaying() || this.mVideoPlayer.isPlayerBufferingPaused())) {
            if (this.mCenterStart.getVisibility() != View.VISIBLE) {
                this.setTopBottomVisible(!this.topBottomVisible);
            }
        }

    }

    public void setTopBottomVisible(boolean visible) {
        this.mControlLay.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.topBottomVisible = visible;
        if (visible) {
            // While paused, the controls stay up with no auto-hide; mVideoPlayer must be set
            // before the layer is shown.
            if (!this.mVideoPlayer.isPlayerPaused() && !mVideoPlayer.isPlayerBufferingPaused()) {
                this.startDismissTopBottomTimer();
            }
        } else {
            this.cancelDismissTopBottomTimer();
        }
        // The bottom bar is set opposite to the control layer; codes 0 and 7 hide it again
        // afterwards.
        this.mBottomSeekView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setImage(int resId) {
        if (this.mImage != null) {
            this.mImage.setImageResource(resId);
        }
    }

    public void setImageUrl(String url) {
        if (this.mImage != null) {
            this.mImage.setImageURI(url);
        }
    }

    public void showCenterStartBtn(boolean show) {
        if (this.mCenterStart != null) {
            this.mCenterStart.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLenght(long length) {
        // do nothing
    }

    private void setVideoProgress(int progress, int secondaryProgress, int percent) {
        // Both displays get the same values, and the bottom view is invalidated so it redraws with
        // them.
        this.mSeek.setProgress(progress);
        this.mSeek.setSecondaryProgress(secondaryProgress);
        this.mBottomSeekView.setUpPercent(progress);
        this.mBottomSeekView.setCenterPercent(secondaryProgress);
        this.mBottomSeekView.setDownPercent(percent);
        this.mBottomSeekView.invalidate();
    }

    private void enlargeSeekBar() {
        if (this.mBottomLay != null) {
            // Widens the seek bar's touch target: touches on mBottomLay within 100 pixels above or
            // below mSeek's hit rect and inside its horizontal span are forwarded to mSeek.
            this.mBottomLay.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;

                    try {
                        if (DefaultVideoController.this.mSeek != null) {
                            Rect seekRect = new Rect();
                            DefaultVideoController.this.mSeek.getHitRect(seekRect);
                            if (event.getY() >= (float)(seekRect.top - 100) && event.getY() <= (float)(seekRect.bottom + 100) && event.getX() >= (float)seekRect.left && event.getX() <= (float)seekRect.right) {
                                // The forwarded event sits at the bar's vertical centre, with x
                                // made relative to the bar's left edge and clamped to its width.
                                float y = (float)(seekRect.top + seekRect.height() / 2);
                                float x = event.getX() - (float)seekRect.left;
                                if (x < 0.0F) {
                                    x = 0.0F;
                                } else if (x > (float)seekRect.width()) {
                                    x = (float)seekRect.width();
                                }

                                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                                return DefaultVideoController.this.mSeek.onTouchEvent(me);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while forwarding is swallowed and the touch is reported as
                        // unhandled.
                        return result;
                    }

                    // Touches outside the band are left unhandled.
                    return false;
                }
            });
        }

    }
}
