/*
 * Overlays playback controls on a separately owned VideoPlayerView: a control layer with a
 * play/pause button, tips text and loading indicator, plus a bottom bar with time labels, a seek
 * bar and a full-screen button. Callers bind the player and set the cover view before setData,
 * which loads the cover and gives the player its source. Player events go to one listener that
 * rebuilds visibility from the player's state through updateViewState and mirrors the position
 * into the VideoCell, which is used to resume after a prepare and is passed to the full-screen
 * screen. Taps and seek-bar drags drive the player, the control layer can hide itself after a
 * delay, and detaching resets the player shortly after unless the view is attached again.
 */
package com.quanoto.modules.seeding.videopage.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.FullScreenVideoActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.seeding.SeedingR;
import app.feed.TimeFormatter;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoPageControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds that setLayerVisible waits before posting mHideRunnable, used only when
     * autoHide is true.
     */
    private static final long AUTO_HIDE_DELAY = 2000;

    /**
     * Central control layer; setLayerVisible toggles it, and a background tap in state 2 reads its
     * visibility to decide whether to show or hide it.
     */
    private View vControl;
    private ImageView btnPlayPause;
    private TextView tvTips;
    private QuanotoImageView ivProgress;
    private View vBottomBar;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar mSeekBar;
    private ImageView btnFullScreen;
    private TextView tvErrorTips;

    private QuanotoImageView ivCoverImage;

    /**
     * Set only by bindVideoPlayerView and read without null checks in most methods, so binding
     * must come before setData, updateViewState, clicks or seeking.
     */
    private VideoPlayerView mVideoPlayerView;
    private VideoCell mVideoCell;

    private PlayPauseListener mControlListener;

    /**
     * Registered on the player by bindVideoPlayerView; every callback except onProgress rebuilds
     * the views from the player's current state.
     */
    private VideoPlayerView.PlayEventListener mVideoEventListener = new VideoPlayerView.PlayEventListener() {
        @Override
        public void onReset() {
            updateViewState();
        }

        @Override
        public void onPrepare() {
            updateViewState();
            // Set after the refresh so the next onStart knows it follows a prepare and must
            // restore the saved position.
            mIsPreparing = true;
        }

        @Override
        public void onStart() {
            updateViewState();
            // Restores the position onProgress stored in the cell: if the cell holds 15000 when
            // the player is prepared again, the first onStart seeks to 15000, while a later start
            // after a pause skips the seek because the flag was cleared.
            if (mIsPreparing && mVideoCell != null) {
                mVideoPlayerView.seekTo(mVideoCell.getCurrentPosition());
            }
            mIsPreparing = false;
        }

        @Override
        public void onProgress(long position) {
            // The seek bar uses the player's position units cast to int, so a thumb at progress p
            // maps straight to seekTo(p) in onStopTrackingTouch.
            mSeekBar.setMax((int) mVideoPlayerView.getDuration());
            mSeekBar.setProgress((int) position);
            tvTotalTime.setText(TimeFormatter.formatDuration(mVideoPlayerView.getDuration()));
            tvCurrentTime.setText(TimeFormatter.formatDuration(position));
            if (mVideoCell != null) {
                // Keeping the position on the cell lets it survive a player reset and be restored
                // in onStart.
                mVideoCell.setCurrentPosition(position);
            }
        }

        @Override
        public void onPause() {
            updateViewState();
        }

        @Override
        public void onCompletion() {
            updateViewState();
            if (mVideoCell != null) {
                // Clearing the saved position makes the next prepare start from the beginning.
                mVideoCell.setCurrentPosition(0);
            }
        }

        @Override
        public void onError2() {
            updateViewState();
        }
    };

    /**
     * Hides the layer without scheduling another hide; reset and every setLayerVisible call cancel
     * it.
     */
    private Runnable mHideRunnable = () -> setLayerVisible(false, false);

    /**
     * Lets the delayed task in onDetachedFromWindow tell whether the view was attached again
     * before it ran.
     */
    private boolean isAttachedToWindow;

    /**
     * True from onPrepare until the next onStart.
     */
    private boolean mIsPreparing;

    static {
        ReportUtil.addClassCallTime(-2077123703);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1967544404);
    }

    public VideoPageControlView(Context context) {
        this(context, null);
    }

    public VideoPageControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The view itself, the play/pause button and the full-screen button share onClick, which tells
     * them apart by identity.
     */
    private void init() {
        inflate(getContext(), SeedingR.SeedingLayoutRes.video_page_control_view, this);
        vControl = findViewById(SeedingR.SeedingIdRes.idea_detail_video_control_view);
        btnPlayPause = (ImageView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_play_pause);
        tvTips = (TextView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_tips);
        ivProgress = (QuanotoImageView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_progress);
        vBottomBar = findViewById(SeedingR.SeedingIdRes.idea_detail_video_bottom_bar);
        tvCurrentTime = (TextView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_current_time);
        tvTotalTime = (TextView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_total_time);
        mSeekBar = (SeekBar) findViewById(SeedingR.SeedingIdRes.idea_detail_video_seek_bar);
        btnFullScreen = (ImageView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_full_screen);
        tvErrorTips = (TextView) findViewById(SeedingR.SeedingIdRes.idea_detail_video_error_tips);

        setOnClickListener(this);
        btnPlayPause.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void bindVideoPlayerView(VideoPlayerView playerView) {
        mVideoPlayerView = playerView;
        mVideoPlayerView.addOnPlayEventListener(mVideoEventListener);
    }

    public void setCoverImageView(QuanotoImageView coverImageView) {
        ivCoverImage = coverImageView;
    }

    public void setControlListener(PlayPauseListener listener) {
        mControlListener = listener;
    }

    /**
     * Does nothing unless both the cell and the cover view are non-null, so setCoverImageView must
     * come first. When the cell has a video info object only its transcode URL is used, and the
     * original URL is tried only when that object is absent; info with a null transcode URL sets
     * no source.
     */
    public void setData(VideoCell videoCell) {
        if (videoCell != null && ivCoverImage != null) {
            mVideoCell = videoCell;
            ImageLoader.loadImage(
                    new ImageRequestBuilder(ivCoverImage, mVideoCell.getCoverUrl())
                    .setPlaceholder(SeedingR.SeedingColors.light_gray_occupy_line),
                    mVideoCell.getWidth(), mVideoCell.getHeight());

            if (mVideoCell.getVideoInfoVo() != null) {
                if (mVideoCell.getVideoInfoVo().getTranscodeUrl() != null) {
                    mVideoPlayerView.setDataSource(Uri.parse(mVideoCell.getVideoInfoVo().getTranscodeUrl()));
                }
            } else if (StringUtils.isNotBlank(mVideoCell.getOriginalUrl())) {
                mVideoPlayerView.setDataSource(Uri.parse(mVideoCell.getOriginalUrl()));
            }
            updateViewState();
        }
    }

    /**
     * Dropping the cell stops onStart and onProgress from reading or writing its position; the
     * player itself is left untouched.
     */
    public void reset() {
        mVideoCell = null;
        removeCallbacks(mHideRunnable);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // A background tap acts like pressing play in states 0 and 4, toggles the layer in state
        // 2, showing it with auto-hide, and is ignored in the other states.
        if (v == this) {
            if (mVideoPlayerView.getState() == 0
                    || mVideoPlayerView.getState() == 4) {
                btnPlayPause.performClick();
            } else if (mVideoPlayerView.getState() == 2) {
                if (vControl.getVisibility() == View.VISIBLE) {
                    setLayerVisible(false, false);
                } else {
                    setLayerVisible(true, true);
                }
            }
        } else if (v == btnPlayPause) {
            // State 2 pauses and notifies the listener; every other state, including 5, starts
            // playback.
            if (mVideoPlayerView.getState() == 2) {
                mVideoPlayerView.pause();
                if (mControlListener != null) {
                    mControlListener.onPauseClick(v);
                }
            } else {
                startPlayVideoWithOutCheck();
            }
        } else if (v == btnFullScreen) {
            // Pauses here and passes the cell, position and mute flag to the full-screen screen;
            // on return it seeks, resumes only if that screen reported playing, and copies its
            // mute setting.
            if (mVideoCell != null) {
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.pause();
                }
                Router.with(getContext()).toActivity(FullScreenVideoActivity.class)
                        .putExtra("video_cell", mVideoCell)
                        .putExtra("position", mVideoPlayerView.getCurrentPosition())
                        .putExtra("is_mute", mVideoPlayerView.isMute())
                        .startForResult((requestCode, resultCode, data) -> {
                            // Without returned data nothing changes; missing extras fall back to
                            // position 0, not playing and unmuted.
                            if (data != null && mVideoPlayerView != null) {
                                long time = data.getLongExtra("position", 0);
                                boolean isPlaying = data.getBooleanExtra("is_playing", false);
                                boolean isMute = data.getBooleanExtra("is_mute", false);
                                mVideoPlayerView.seekTo(time);
                                if (isPlaying) {
                                    mVideoPlayerView.start();
                                }
                                mVideoPlayerView.setMute(isMute);
                            }
                        });
            }
        }
    }

    /**
     * Starts regardless of player state, needing only a cell from setData and a bound player.
     */
    private void startPlayVideoWithOutCheck() {
        if (mVideoCell != null && mVideoPlayerView != null) {
            mVideoPlayerView.start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the layer without auto-hide so it stays visible for the whole drag.
        setLayerVisible(true, false);
    }

    @AutoDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the thumb and always starts playback, even if paused before, then shows the
        // layer with auto-hide.
        ClickTracker.trackClick(seekBar);
        mVideoPlayerView.seekTo(seekBar.getProgress());
        mVideoPlayerView.start();
        setLayerVisible(true, true);
    }

    public void updateViewState() {
        // The player is shown and the error tips hidden before the switch, so a state outside 0 to
        // 5 changes only these two views.
        mVideoPlayerView.setVisibility(View.VISIBLE);
        tvErrorTips.setVisibility(GONE);
        switch (mVideoPlayerView.getState()) {
            case 0:
            case 4:
                setLayerVisible(true, false);
                btnPlayPause.setVisibility(View.VISIBLE);
                btnPlayPause.setImageResource(SeedingR.SeedingDrawableRes.video_list_play);
                // Tips show only for a positive duration, given in seconds and converted, so 75
                // becomes 75000 for the formatter.
                tvTips.setVisibility(mVideoCell != null && mVideoCell.getDurationSeconds() > 0 ? VISIBLE : GONE);
                if (mVideoCell != null) {
                    tvTips.setText(TimeFormatter.formatDuration(mVideoCell.getDurationSeconds() * 1000));
                }
                ivProgress.setVisibility(GONE);
                vBottomBar.setVisibility(GONE);
                break;
            case 1:
                setLayerVisible(true, false);
                btnPlayPause.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                ivProgress.setVisibility(View.VISIBLE);
                vBottomBar.setVisibility(GONE);
                break;
            case 2:
                // The only state that hides the layer; a background tap brings it back with
                // auto-hide.
                setLayerVisible(false, false);
                btnPlayPause.setVisibility(View.VISIBLE);
                btnPlayPause.setImageResource(SeedingR.SeedingDrawableRes.video_list_pause);
                tvTips.setVisibility(View.GONE);
                ivProgress.setVisibility(View.GONE);
                vBottomBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                setLayerVisible(true, false);
                btnPlayPause.setVisibility(View.VISIBLE);
                btnPlayPause.setImageResource(SeedingR.SeedingDrawableRes.video_list_play);
                tvTips.setVisibility(View.GONE);
                ivProgress.setVisibility(View.GONE);
                vBottomBar.setVisibility(View.VISIBLE);
                break;
            // State 5 shows the restart icon with a fixed message; the button then starts playback
            // because the state is not 2.
            case 5:
                setLayerVisible(true, false);
                btnPlayPause.setVisibility(View.VISIBLE);
                btnPlayPause.setImageResource(SeedingR.SeedingDrawableRes.seeding_video_btn_restart);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("网络异常，点击重新加载");
                ivProgress.setVisibility(View.GONE);
                vBottomBar.setVisibility(GONE);
                break;
        }
    }

    private void setLayerVisible(boolean isVisible, boolean autoHide) {
        // Cancelling first stops an earlier timer from hiding a layer that was just shown; a new
        // hide is scheduled only when showing with autoHide.
        removeCallbacks(mHideRunnable);
        vControl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible && autoHide) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // Resets the player 200 ms after detach unless the view is attached again by then, so a
        // quick detach and reattach keeps playback.
        postDelayed(() -> {
            if (!isAttachedToWindow && mVideoPlayerView != null) {
                mVideoPlayerView.reset();
            }
        }, 200);
    }

    /**
     * Called only when the user pauses through the play/pause button, not for the pause done by
     * the full-screen button.
     */
    public interface PlayPauseListener {
        void onPauseClick(View v);
    }
}
