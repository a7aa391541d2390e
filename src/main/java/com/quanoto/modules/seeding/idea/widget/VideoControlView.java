/*
 * Draws a custom control layer over a MediaPlayCenter player: cover image, play/pause button,
 * loading spinner, tip text, top and bottom bars, seek bar and time labels. bindVideoPlayerView
 * has to run before setData, clicks or network events, because those paths use the player without
 * a null check. The player's lifecycle callbacks decide which views are shown. setData chooses
 * between a playable setup and an error message, based on the cell's process and transcode states.
 * The bound VideoCell carries the playback position across callbacks, so a fresh prepare resumes
 * where playback stopped. While attached, the view listens for network events on the default
 * EventBus, and it releases the player shortly after it is detached.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.feed.TimeFormatter;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.NetworkUtils2;

import de.greenrobot.event.EventBus;

import app.image2.ImageLoaderManager;

import cdn.GoldCardDialogHelper;

public class VideoControlView extends FrameLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private QuanotoImageView ivCoverImage;
    private ControlListener mOnControlListener;
    private MediaPlayCenter mMediaPlayCenter;
    /**
     * Set by onMediaPrepared and cleared by the next play or start callback. While it is set, that
     * callback seeks to the position saved in mVideoCell.
     */
    private boolean mIsPreparing;
    /**
     * Cleared by reset. Its current position is written on every progress tick and set to zero on
     * completion.
     */
    private VideoCell mVideoCell;
    /**
     * Overlay shown and hidden by setLayerVisible. A tap on the view reads its visibility to
     * decide whether to show or hide it.
     */
    private View vControl;
    private View mTopBar;
    private View vBottomBar;
    private View btnBack;
    private View btnMute;
    private ImageView btnPlayPause;
    private QuanotoImageView ivProgress;
    private TextView tvTips;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar mSeekBar;
    private View btnFullScreen;
    private TextView tvErrorTips;
    /**
     * Posted by setLayerVisible when autoHide is set, so it hides the layer 2000 after posting.
     * Every setLayerVisible call and reset remove it first.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setLayerVisible(false, false);
        }
    };

    /**
     * Notified after the prepare, play and start callbacks, but not after pause, complete or
     * error.
     */
    PlayStateListener mPlayStateListener;
    /**
     * Read by the delayed release in onDetachedFromWindow to tell whether the view came back in
     * time.
     */
    private boolean isAttachedToWindow;


    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every construction path runs init exactly once.
     */
    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 获取视频状态
     * 1 含有敏感信息
     * 2 视频转码中
     * 3 可播放
     * 4 转码失败
     * -10000 其他
     */
    private int getVideoState() {
        // Without video info, a non-empty original URL counts as playable (3). Otherwise
        // processState 2 gives 1, and processState 1 maps transcodeState 0, 1 and 2 to 2, 3 and 4.
        // Anything else falls through to -10000. Example: processState 1 with transcodeState 2
        // returns 4.
        if (mVideoCell == null || mVideoCell.getVideoInfoVo() == null) {
            if (mVideoCell != null && StringHelper.isNotEmpty(mVideoCell.getOriginalUrl())) {
                return 3;
            } else {
                return -10000;
            }
        } else if (mVideoCell.getVideoInfoVo().getProcessState() == 2) {
            return 1;
        } else if (mVideoCell.getVideoInfoVo().getProcessState() == 1) {
            if (mVideoCell.getVideoInfoVo().getTranscodeState() == 0) {
                return 2;
            } else if (mVideoCell.getVideoInfoVo().getTranscodeState() == 1) {
                return 3;
            } else if (mVideoCell.getVideoInfoVo().getTranscodeState() == 2) {
                return 4;
            }
        }
        return -10000;
    }


    /**
     * Inflates into this frame and looks the views up by id. The listener wiring checks buttons
     * for null, but other methods use vControl, btnPlayPause, btnMute, tvTips and the bars
     * directly, so the layout has to provide them.
     */
    private void init() {
        inflate(getContext(), R.layout.video_control_view, this);

        ivCoverImage = findViewById(R.id.iv_cover_image);
        vControl = findViewById(R.id.v_control);
        mTopBar = findViewById(R.id.top_pane);
        btnBack = findViewById(R.id.btn_back);
        btnMute = findViewById(R.id.btn_mute);
        btnPlayPause = findViewById(R.id.btn_play_pause);
        tvTips = findViewById(R.id.tv_tips);
        ivProgress = findViewById(R.id.iv_progress);
        vBottomBar = findViewById(R.id.bottom_pane);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        mSeekBar = findViewById(R.id.seek_bar);
        btnFullScreen = findViewById(R.id.btn_full_screen);
        tvErrorTips = findViewById(R.id.video_cover_error_text);

        // The whole view is also a click target. onClick tells it apart from the buttons by
        // reference identity.
        setOnClickListener(this);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        if (btnMute != null) {
            btnMute.setOnClickListener(this);
        }
        if (btnPlayPause != null) {
            btnPlayPause.setOnClickListener(this);
        }
        if (btnFullScreen != null) {
            btnFullScreen.setOnClickListener(this);
        }
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Hides the player's own controller so this layer stands in for it. It also subscribes the
     * lifecycle listener that drives the layer. This must run before setData, because setData
     * calls getView on the player.
     */
    public void bindVideoPlayerView(MediaPlayCenter playerView) {
        mMediaPlayCenter = playerView;
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);// 设置为视频播放类型
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setScenarioType(2);
        mMediaPlayCenter.hideController();
        mMediaPlayCenter.setNeedPlayControlView(false);
        mMediaPlayCenter.addMediaLifecycleListener(iMediaPlayLifecycleListener);
    }

    /**
     * Maps each player lifecycle event to a fixed arrangement of the layer's views. The empty
     * callbacks leave the layer unchanged.
     */
    private IMediaPlayLifecycleListener iMediaPlayLifecycleListener = new IMediaPlayLifecycleListener() {


        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screenType) {

        }

        @Override
        public void onMediaPause(boolean b) {
            // A pause shows the layer without auto-hide and with a play icon, so the controls stay
            // until the user acts.
            setLayerVisible(true, false);
            btnPlayPause.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.video_control_view_play);
            tvTips.setVisibility(View.GONE);
            ivProgress.setVisibility(View.GONE);
            setTopBarVisible(true);
            vBottomBar.setVisibility(VISIBLE);
        }

        @Override
        public void onMediaPlay() {
            // The cover is hidden once playback begins, revealing the player's frames.
            ivCoverImage.setVisibility(View.GONE);
            setLayerVisible(false, false);
            btnPlayPause.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.video_control_view_pause);
            tvTips.setVisibility(View.GONE);
            ivProgress.setVisibility(View.GONE);
            setTopBarVisible(true);
            vBottomBar.setVisibility(VISIBLE);

            // After a fresh prepare, playback jumps to the position saved in the cell, for example
            // 15000 stored by earlier progress ticks. The flag is cleared either way, so later
            // play events do not seek again.
            if (mIsPreparing && mVideoCell != null) {
                mMediaPlayCenter.seekTo((int) mVideoCell.getCurrentPosition());
            }
            mIsPreparing = false;

            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStateChanged();
            }
        }

        @Override
        public void onMediaPrepared(tv.danmaku.ijk.media.player.IMediaPlayer ijkMediaPlayer) {
            // While preparing, the spinner replaces the play button and both bars are hidden.
            // mIsPreparing makes the next play or start callback restore the saved position.
            setLayerVisible(true, false);
            btnPlayPause.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            ivProgress.setVisibility(View.VISIBLE);
            setTopBarVisible(false);
            vBottomBar.setVisibility(GONE);
            mIsPreparing = true;
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStateChanged();
            }
        }

        @Override
        public void onMediaStart() {
            // Same view state and resume seek as onMediaPlay. Whichever of the two callbacks
            // arrives first after a prepare restores the position, and the second finds the flag
            // already cleared.
            ivCoverImage.setVisibility(View.GONE);
            setLayerVisible(false, false);
            btnPlayPause.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.video_control_view_pause);
            tvTips.setVisibility(View.GONE);
            ivProgress.setVisibility(View.GONE);
            setTopBarVisible(true);
            vBottomBar.setVisibility(VISIBLE);

            if (mIsPreparing && mVideoCell != null) {
                mMediaPlayCenter.seekTo((int) mVideoCell.getCurrentPosition());
            }
            mIsPreparing = false;

            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStateChanged();
            }
        }

        @Override
        public void onMediaComplete() {
            // Shows the replay icon and tip. Resetting the cell position to 0 makes a later
            // prepare resume from the start rather than the end.
            setLayerVisible(true, false);
            btnPlayPause.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.video_control_view_replay);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("重新播放");
            ivProgress.setVisibility(View.GONE);
            setTopBarVisible(false);
            vBottomBar.setVisibility(GONE);
            if (mVideoCell != null) {
                mVideoCell.setCurrentPosition(0);
            }
        }

        @Override
        public void onMediaClose() {
        }

        @Override
        public void onMediaError(tv.danmaku.ijk.media.player.IMediaPlayer ijkMediaPlayer, int i, int i1) {
            // An error keeps the layer up with a replay icon and a retry tip. The saved position
            // is left as it was, so a retry that prepares again resumes from there.
            setLayerVisible(true, false);
            btnPlayPause.setVisibility(View.VISIBLE);
            btnPlayPause.setImageResource(R.drawable.video_control_view_replay);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("网络异常，点击重新加载");
            ivProgress.setVisibility(View.GONE);
            setTopBarVisible(false);
            vBottomBar.setVisibility(View.GONE);
        }

        @Override
        public void onMediaInfo(tv.danmaku.ijk.media.player.IMediaPlayer ijkMediaPlayer, long info, long extra, long progress, Object o) {
        }

        @Override
        public void onMediaProgressChanged(int progress, int bufferPercentage, int bufferProgress) {
            // The bar's max is refreshed from the player's duration on every tick, so progress and
            // max share one scale. The position stored in the cell is what the prepare resume
            // seeks to.
            mSeekBar.setMax(mMediaPlayCenter.getDuration());
            mSeekBar.setProgress(progress);
            tvTotalTime.setText(TimeFormatter.formatDuration(mMediaPlayCenter.getDuration()));
            tvCurrentTime.setText(TimeFormatter.formatDuration(progress));
            if (mVideoCell != null) {
                mVideoCell.setCurrentPosition(progress);
            }
        }

        @Override
        public void onMediaSeekTo(int i) {
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Guarded by isRegistered because the default EventBus rejects registering the same
        // subscriber twice. Registration is what routes NetworkChangeEvent to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters before the delayed release is scheduled, so network events stop reaching the
        // view as soon as it is detached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isAttachedToWindow = false;
        // The release waits 200 ms and runs only if the view is still detached, so a detach
        // followed by a quick reattach keeps playback.
        postDelayed(() -> {
            if (!isAttachedToWindow) {
                if (mMediaPlayCenter != null) {
                    mMediaPlayCenter.release();
                }
            }
        }, 200L);
    }

    /**
     * Drops the bound cell, cancels a pending auto-hide and clears the mute button's selected
     * state. The player itself is not touched here.
     */
    public void reset() {
        mVideoCell = null;
        removeCallbacks(mHideRunnable);
        btnMute.setSelected(false);
    }

    public void setData(VideoCell videoCell, boolean readyToPlay) {
        // A null cell is ignored, and the previously bound cell stays in place.
        if (videoCell == null) {
            return;
        }
        mVideoCell = videoCell;
        // The cover loads at the cell's own width and height before the state is evaluated, so
        // every branch has the image ready.
        ImageLoaderManager.displayImageSized(new ImageOptions2(ivCoverImage, mVideoCell.getCoverUrl()).setFailureImageResId(R.color.ij),
                mVideoCell.getWidth(), mVideoCell.getHeight());

        int videoState = getVideoState();

        // State 3 sets the URL and calls setup. Every other state hides the player and the cover
        // and shows an error text instead.
        switch (videoState) {
            case 3:
                mMediaPlayCenter.getView().setVisibility(View.VISIBLE);
                tvErrorTips.setVisibility(View.GONE);

                // Uses the transcoded URL when video info exists, and the original URL otherwise.
                // If the chosen source is null, the empty string is what reaches setMediaUrl.
                String url = "";
                if (mVideoCell.getVideoInfoVo() != null) {
                    if (mVideoCell.getVideoInfoVo().getTranscodeUrl() != null) {
                        url = mVideoCell.getVideoInfoVo().getTranscodeUrl();
                    }
                } else {
                    if (StringHelper.isNotEmpty(mVideoCell.getOriginalUrl())) {
                        url = mVideoCell.getOriginalUrl();
                    }
                }
                mMediaPlayCenter.setMediaUrl(url);
                mMediaPlayCenter.setup();

                // With readyToPlay, the cover shows with a play button and waits for a tap.
                // Without it, the spinner shows and the cover and button are hidden.
                if (readyToPlay) {
                    ivCoverImage.setVisibility(View.VISIBLE);
                    setLayerVisible(true, false);
                    btnPlayPause.setVisibility(View.VISIBLE);
                    ivProgress.setVisibility(View.GONE);
                } else {
                    ivProgress.setVisibility(View.VISIBLE);
                    ivCoverImage.setVisibility(View.GONE);
                    setLayerVisible(false, false);
                    btnPlayPause.setVisibility(View.GONE);
                }

                btnPlayPause.setImageResource(R.drawable.video_control_view_play);
                // The tip shows the clip length. For example, 95 seconds is passed to
                // formatDuration as 95000. A duration of zero or less hides the tip.
                tvTips.setVisibility(mVideoCell.getDurationSeconds() > 0 ? View.VISIBLE : View.GONE);
                tvTips.setText(TimeFormatter.formatDuration(mVideoCell.getDurationSeconds() * 1000));
                setTopBarVisible(false);
                vBottomBar.setVisibility(View.GONE);
                break;
            default:
                setLayerVisible(false, false);
                mMediaPlayCenter.getView().setVisibility(View.GONE);
                ivCoverImage.setVisibility(View.GONE);
                tvErrorTips.setVisibility(View.VISIBLE);
                // Picks the message for states 1, 2 and 4. -10000 and any other value get the
                // loading text.
                switch (videoState) {
                    case 1:
                        tvErrorTips.setText("视频含有敏感信息 请重新上传");
                        break;
                    case 2:
                        tvErrorTips.setText("视频转码中...");
                        break;
                    case 4:
                        tvErrorTips.setText("视频转码失败 请重新上传");
                        break;
                    default:
                        tvErrorTips.setText("视频加载中...");
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the view itself while playing toggles the layer: it hides at once, or shows
        // with auto-hide. When the player is not playing, the tap acts like the play button.
        if (v == this) {
            if (mMediaPlayCenter.isPlaying()) {
                if (vControl.getVisibility() == VISIBLE) {
                    setLayerVisible(false, false);
                } else {
                    setLayerVisible(true, true);
                }
            } else {
                // start
                btnPlayPause.performClick();
            }
        } else if (v == btnBack) {
            if (mOnControlListener != null) {
                mOnControlListener.onBackClick();
            }
        } else if (v == btnMute) {
            // Toggles from the button's selected state, which is also what isMute reports.
            setMute(!v.isSelected());
        } else if (v == btnPlayPause) {
            // Pausing is direct. Starting goes through the first-play check.
            if (mMediaPlayCenter.isPlaying()) {
                mMediaPlayCenter.pause();
            } else {
                startPlayVideoWithCheck();
            }
        } else if (v == btnFullScreen) {
            if (mOnControlListener != null) {
                mOnControlListener.onFullScreenClick();
            }
        }
    }

    private void startPlayVideoWithCheck() {
        // Does nothing without a bound cell.
        if (mVideoCell == null) {
            return;
        }

        // After the first play, the player starts directly with no dialog.
        if (!mVideoCell.getFirstPlay()) {
            mMediaPlayCenter.start();
            return;
        }
        // The flag is cleared before the dialog helper runs. From then on, taps start the player
        // directly, even if the dialog was cancelled.
        mVideoCell.setFirstPlay(false);

        String url = null;
        if (mVideoCell.getVideoInfoVo() != null) {
            url = mVideoCell.getVideoInfoVo().getTranscodeUrl();
        } else if (StringHelper.isNotEmpty(mVideoCell.getOriginalUrl())) {
            url = mVideoCell.getOriginalUrl();
        }

        // Playback starts or pauses only through the helper's callback. The URL may be null when
        // the cell has neither video info nor an original URL.
        GoldCardDialogHelper.showDialogIfNeeded(getContext(), url, false, new GoldCardDialogHelper.GoldCardDialogCallback() {
            @Override
            public void onConfirm() {
                mMediaPlayCenter.start();
            }

            @Override
            public void onCancel() {
                mMediaPlayCenter.pause();
            }
        });
    }

    /**
     * Removing the pending hide first means every call replaces any earlier timer. With visible
     * and autoHide set, mHideRunnable later calls back here with autoHide false. The listener
     * hears every change, hides included.
     */
    private void setLayerVisible(boolean visible, boolean autoHide) {
        removeCallbacks(mHideRunnable);
        vControl.setVisibility(visible ? VISIBLE : GONE);
        if (visible && autoHide) {
            postDelayed(mHideRunnable, 2000);
        }
        if (mOnControlListener != null) {
            mOnControlListener.onLayerVisibilityChanged(visible);
        }
    }

    /**
     * With no listener, or outside full screen, the top bar is left as it is, so this method
     * changes it only in full screen.
     */
    private void setTopBarVisible(boolean visible) {
        if (mOnControlListener != null && mOnControlListener.isFullScreen()) {
            mTopBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * While the thumb is dragged, the layer stays up with no timer running.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 取消计划任务
        setLayerVisible(true, false);
    }

    /**
     * Seeks to the dragged value, which uses the duration scale the progress ticks set as the
     * bar's max. It then resumes playback and restarts the 2000 auto-hide.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mMediaPlayCenter.seekTo(seekBar.getProgress());
        mMediaPlayCenter.start();
        setLayerVisible(true, true);
    }

    public boolean isMute() {
        return btnMute.isSelected();
    }

    public void setMute(boolean mute) {
        mMediaPlayCenter.mute(mute);
        btnMute.setSelected(mute);
    }

    /**
     * Drag values are applied only on release, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Sizes the controls from the listener's full-screen flag at the moment it is assigned. The
     * bottom bar gets 60 dp or 40 dp, and the play button and spinner get 70 dp or 40 dp. A null
     * listener leaves the sizes untouched, and a later full-screen change takes effect only if
     * this method is called again.
     */
    public void setOnControlListener(ControlListener onControlListener) {
        mOnControlListener = onControlListener;
        if (mOnControlListener != null) {
            boolean fullScreen = mOnControlListener.isFullScreen();
            btnFullScreen.setSelected(fullScreen);
            vBottomBar.getLayoutParams().height = DensityUtils.dpToPx(fullScreen ? 60 : 40);
            vBottomBar.requestLayout();
            btnPlayPause.getLayoutParams().width = DensityUtils.dpToPx(fullScreen ? 70 : 40);
            btnPlayPause.requestLayout();
            ivProgress.getLayoutParams().width = DensityUtils.dpToPx(fullScreen ? 70 : 40);
            ivProgress.getLayoutParams().height = DensityUtils.dpToPx(fullScreen ? 70 : 40);
            ivProgress.requestLayout();
            ImageLoaderManager.loadResourceImageSized(R.drawable.video_control_view_progress, ivProgress,
                    DensityUtils.dpToPx(fullScreen ? 70 : 40), DensityUtils.dpToPx(fullScreen ? 70 : 40));
        }
    }

    /**
     * Called on the main thread by EventBus for each NetworkChangeEvent while the view is
     * registered.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        // Acts only when there is a non-null event, the network is 4G and the player is playing.
        // The URL is chosen the same way startPlayVideoWithCheck chooses it, and it is passed with
        // a null callback.
        if (event == null || !NetworkUtils2.is4G() || mMediaPlayCenter == null || !mMediaPlayCenter.isPlaying()) {
            return;
        }
        String url = null;
        if (mVideoCell != null && mVideoCell.getVideoInfoVo() != null) {
            url = mVideoCell.getVideoInfoVo().getTranscodeUrl();
        } else if (mVideoCell != null && StringHelper.isNotEmpty(mVideoCell.getOriginalUrl())) {
            url = mVideoCell.getOriginalUrl();
        }

        GoldCardDialogHelper.showDialogIfNeeded(getContext(), url, true, null);
    }


    public void setPlayStateListener(PlayStateListener playStateListener) {
        mPlayStateListener = playStateListener;
    }

    /**
     * onLayerVisibilityChanged and onBackClick do nothing by default, and isFullScreen returns
     * false, so hosts override only the hooks they need.
     */
    public static class ControlListener {
        public void onFullScreenClick() {
            throw null;
        }

        public void onLayerVisibilityChanged(boolean visible) {

        }

        public void onBackClick() {

        }

        public boolean isFullScreen() {
            return false;
        }
    }

    /**
     * Lets a host react when playback is preparing or has begun.
     */
    public interface PlayStateListener {
        void onPlayStateChanged();
    }
}
