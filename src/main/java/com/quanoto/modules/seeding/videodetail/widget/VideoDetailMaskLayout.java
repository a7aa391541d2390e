/*
 * Overlays a video player with a cover image, a center icon or hint, and either a thin progress
 * bar (type 0) or a seek bar layout with times (type 1). A tap anywhere on the overlay expands to
 * type 1. A tap on the seek bar area, or a delayed handler message 3000ms later, collapses back to
 * type 0. setPlayState takes an integer from 0 to 5, chooses which center elements and icons are
 * shown, and runs a spinning animator in state 1. setProgress mirrors the position onto both bars,
 * whose shared maximum comes from initMaxValue. setData resets max, progress and type for new
 * content.
 */
package com.quanoto.modules.seeding.videodetail.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.feed.TimeFormatter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.video.models.VideoCell;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import app.handler.ForwardingHandler;

import gesture.GestureTouchListener;

/**
 * 视频播放器的遮罩控制层
 */
public class VideoDetailMaskLayout extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ForwardingHandler.MessageListener {
    private QuanotoImageView mVideoDetailPlayerCoverImage;
    private FrameLayout mVideoDetailPlayerSeekBarLayout;
    private TextView mVideoDetailPlayerCurTime;
    private SeekBar mVideoDetailPlayerSeekBar;
    private TextView mVideoDetailPlayerTotalTime;
    private ProgressBar mVideoDetailPlayerProgress;
    private FrameLayout mVideoDetailPlayerCenterLayer;
    private LinearLayout mVideoDetailPlayerCenterTvLayout;
    private ImageView mVideoDetailPlayerCenterTvIcon;
    private TextView mVideoDetailPlayerCenterHint;
    private ImageView mVideoDetailPlayerCenterIcon;
    private ImageView mVideoDetailPlayerStatusIcon;

    /**
     * Created in state 1, and ended and nulled in states 0 and 2. A detach cancels it without
     * nulling it, so a later attach can restart it.
     */
    private ObjectAnimator mRotationAnimator;

    // 0: only the thin progress bar, 1: seek bar layout shown
    private int mProgressType = 0;
    /**
     * The last position given to setProgress. It is stored even when the display update is
     * skipped, so it is the reference for the next jump check.
     */
    private int mProgress;

    private IdeaData mIdeaData;

    private OnVideoClickListener mOnVideoClickListener;
    private OnVideoStateChangeListener mOnVideoStateChangeListener;

    /**
     * The last value passed to setPlayState. Center icon clicks re-arm the hide timer only when it
     * is 2 or 3, and an attach restarts the spinner only when it is 1.
     */
    private int mPlayState = 0;
    /**
     * Delivers the single delayed message (what 0) that collapses the seek bar through
     * handleMessage. Calling removeCallbacksAndMessages(null) drops any pending one.
     */
    private ForwardingHandler mSafeHandler;

    public VideoDetailMaskLayout(Context context) {
        super(context);
        init();
    }

    public VideoDetailMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        View.inflate(getContext(), 2131494421, this);
        mVideoDetailPlayerCoverImage = (QuanotoImageView) findViewById(2131301895);
        mVideoDetailPlayerSeekBarLayout = (FrameLayout) findViewById(2131301900);
        mVideoDetailPlayerCurTime = (TextView) findViewById(2131301896);
        mVideoDetailPlayerSeekBar = (SeekBar) findViewById(2131301899);
        mVideoDetailPlayerTotalTime = (TextView) findViewById(2131301902);
        mVideoDetailPlayerProgress = (ProgressBar) findViewById(2131301898);
        mVideoDetailPlayerCenterLayer = (FrameLayout) findViewById(2131301892);
        mVideoDetailPlayerCenterTvLayout = (LinearLayout) findViewById(2131301894);
        mVideoDetailPlayerCenterTvIcon = (ImageView) findViewById(2131301893);
        mVideoDetailPlayerCenterHint = (TextView) findViewById(2131301891);
        mVideoDetailPlayerCenterIcon = (ImageView) findViewById(2131301897);
        mVideoDetailPlayerStatusIcon = (ImageView) findViewById(2131301901);

        mVideoDetailPlayerSeekBar.setOnSeekBarChangeListener(this);
        mSafeHandler = new ForwardingHandler(this);

        mVideoDetailPlayerCenterLayer.setOnClickListener(this);
        mVideoDetailPlayerStatusIcon.setOnClickListener(this);
        // This tap only collapses an expanded seek bar; moves are ignored.
        mVideoDetailPlayerSeekBarLayout.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
            @Override
            public void onTap() {
                if (mProgressType == 1) {
                    setProgressType(0);
                }
            }

            @Override
            public void onMove(float offsetX, float offsetY) {

            }
        }));
        // A tap on the overlay itself expands the thin bar into the seek bar layout, which also
        // starts the 3000ms auto-collapse.
        setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
            @Override
            public void onTap() {
                if (mProgressType == 0) {
                    setProgressType(1);
                }
            }

            @Override
            public void onMove(float offsetX, float offsetY) {

            }
        }));
    }

    /**
     * Works out the size to request for the cover so the video's aspect ratio fits inside the
     * screen. For a 1080x1920 screen (ratio 0.5625) and a 1920x1080 video (ratio about 1.778), the
     * screen ratio is smaller, so height becomes 1080/1.778, about 607, and width stays 1080. For
     * a 720x1440 video (ratio 0.5), width becomes 1920*0.5 = 960 and height stays 1920.
     */
    private void loadCoverImage() {
        if (mIdeaData == null || mIdeaData.getVideoInfo() == null) {
            return;
        }
        VideoCell videoInfo = mIdeaData.getVideoInfo();
        int targetWidth = DensityUtils.getScreenWidth();
        int targetHeight = DensityUtils.getUsableHeight(getContext());
        float screenRatio = targetWidth / (float) targetHeight;
        float videoRatio;
        // A zero width or height is treated as a square video, so the division below never divides
        // by zero.
        if (videoInfo.getHeight() == 0 || videoInfo.getWidth() == 0) {
            videoRatio = 1.0f;
        } else {
            videoRatio = videoInfo.getWidth() / (float) videoInfo.getHeight();
        }
        if (screenRatio <= videoRatio) {
            targetHeight = (int) (DensityUtils.getScreenWidth() / videoRatio);
        } else {
            targetWidth = (int) (targetHeight * videoRatio);
        }
        // FIT_CENTER letterboxes the image inside the view instead of cropping it, matching the
        // fitted size requested below.
        mVideoDetailPlayerCoverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        ImageLoaderManager.displayImageSized(new ImageOptions2(
                mVideoDetailPlayerCoverImage, videoInfo.getCoverUrl())
                .setPlaceholderImageResId(R.color.s_)
                .setFailureImageResId(R.color.s_), targetWidth, targetHeight);
    }

    /**
     * Both bars share one maximum, so the same progress value shows the same fraction on each. The
     * long is cast to int, so values above Integer.MAX_VALUE wrap.
     */
    public void initMaxValue(long maxValue) {
        mVideoDetailPlayerTotalTime.setText(TimeFormatter.formatDuration(maxValue));
        mVideoDetailPlayerSeekBar.setMax((int) maxValue);
        mVideoDetailPlayerProgress.setMax((int) maxValue);
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void onClick(View v) {
        // The center layer and the center text layout do nothing here. Only the center icon (in
        // play states 2 or 3) and the status icon restart the hide countdown.
        switch (v.getId()) {
            case 2131301892:
                break;
            case 2131301897:
                if (mPlayState != 2 && mPlayState != 3) {
                    return;
                }
                // Removing pending messages before sending means only one collapse is queued, so
                // the 3000ms countdown restarts from this click.
                mSafeHandler.removeCallbacksAndMessages(null);
                mSafeHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            case 2131301894:
                break;
            case 2131301901:
                mSafeHandler.removeCallbacksAndMessages(null);
                mSafeHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach cancels the spinner and clears pending messages, so an attach restores both:
        // the spinner if play state is still 1, and the collapse timer if the seek bar is showing.
        if (mPlayState == 1 && mRotationAnimator != null && !mRotationAnimator.isStarted()) {
            mRotationAnimator.start();
        }
        if (mProgressType == 1) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRotationAnimator != null) {
            mRotationAnimator.cancel();
        }
        // Without this, a queued collapse could run setProgressType after the view has left the
        // window.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        setProgressType(0);
    }

    public void setData(IdeaData ideaData) {
        mIdeaData = ideaData;
        // Zeroing the max and progress clears the previous video's times. The cover is not loaded
        // here; it loads when setPlayState(0) is called.
        initMaxValue(0);
        setProgress(0, 0);
        setProgressType(0);
    }

    public void setPlayState(int playState) {
        // The shared views are reset to a baseline first, so each case only changes what differs.
        // The cover stays hidden unless the state is 0, and the center text layout stays hidden
        // unless the state is 4 or 5.
        mVideoDetailPlayerCenterLayer.setBackground(null);
        mVideoDetailPlayerCenterLayer.setVisibility(VISIBLE);
        mVideoDetailPlayerCenterIcon.setVisibility(VISIBLE);
        mVideoDetailPlayerCenterTvLayout.setVisibility(GONE);
        mVideoDetailPlayerCoverImage.setVisibility(GONE);
        mPlayState = playState;
        switch (playState) {
            case 0:
                loadCoverImage();
                mVideoDetailPlayerCoverImage.setVisibility(VISIBLE);
                mVideoDetailPlayerCenterIcon.setImageResource(2131233145);
                if (mRotationAnimator != null) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
                break;
            case 1:
                mVideoDetailPlayerCenterIcon.setImageResource(2131233146);
                // A new animator is built only when none is running, so repeated state-1 calls
                // don't restart the spin. It rotates from 0 to 359 degrees once per second, with
                // infinite repeats.
                if (mRotationAnimator == null || !mRotationAnimator.isRunning()) {
                    mRotationAnimator = ObjectAnimator.ofFloat(mVideoDetailPlayerCenterIcon, "rotation", 0f, 359f);
                    mRotationAnimator.setInterpolator(new LinearInterpolator());
                    mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mRotationAnimator.setDuration(1000).start();
                }
                break;
            case 2:
                mVideoDetailPlayerCenterLayer.setVisibility(GONE);
                mVideoDetailPlayerStatusIcon.setImageResource(2131233144);
                if (mRotationAnimator != null) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
                break;
            case 3:
                mVideoDetailPlayerCenterLayer.setVisibility(GONE);
                mVideoDetailPlayerStatusIcon.setImageResource(2131233145);
                break;
            case 4:
                mVideoDetailPlayerCenterIcon.setVisibility(GONE);
                mVideoDetailPlayerCenterTvLayout.setVisibility(VISIBLE);
                mVideoDetailPlayerCenterHint.setText(StringHelper.getStringRes(2131821921));
                mVideoDetailPlayerCenterTvIcon.setImageResource(2131233143);
                // This makes the hint area clickable, but its id has no action in onClick.
                mVideoDetailPlayerCenterTvLayout.setOnClickListener(this);
                break;
            case 5:
                mVideoDetailPlayerCenterIcon.setVisibility(GONE);
                mVideoDetailPlayerCenterTvLayout.setVisibility(VISIBLE);
                mVideoDetailPlayerCenterLayer.setBackgroundResource(R.color.i3);
                mVideoDetailPlayerCenterHint.setText(StringHelper.getStringRes(2131821922));
                mVideoDetailPlayerCenterTvIcon.setImageResource(2131233139);
                break;
            default:
                break;
        }
    }

    public void setProgress(int progress, int bufferedProgress) {
        // A forward jump of more than 1000 units is recorded but not drawn, and the next nearby
        // update draws it. For example, with 2000 stored, 5000 is stored and skipped, then 5200 (a
        // difference of 200) is shown. Backward jumps give a negative difference, so they are
        // always drawn.
        if ((progress - mProgress) > 1000) {
            mProgress = progress;
            return;
        }
        mProgress = progress;
        mVideoDetailPlayerCurTime.setText(TimeFormatter.formatDuration(progress));
        mVideoDetailPlayerProgress.setProgress(progress);
        mVideoDetailPlayerSeekBar.setProgress(progress);
        mVideoDetailPlayerSeekBar.setSecondaryProgress(bufferedProgress);
    }

    public void setProgressType(int progressType) {
        mProgressType = progressType;
        // Any pending collapse is cleared first, so switching to type 0 leaves nothing queued and
        // type 1 starts a fresh 3000ms countdown.
        mSafeHandler.removeCallbacksAndMessages(null);
        // The cast requires this view's context to be an Activity; any other context throws a
        // ClassCastException.
        StatusBarUtils.setFullscreenLayout((Activity) getContext());
        switch (progressType) {
            case 0:
                mVideoDetailPlayerProgress.setVisibility(VISIBLE);
                mVideoDetailPlayerSeekBarLayout.setVisibility(GONE);
                break;
            case 1:
                mVideoDetailPlayerProgress.setVisibility(GONE);
                mVideoDetailPlayerSeekBarLayout.setVisibility(VISIBLE);
                mSafeHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar cancels the collapse, so the controls stay visible during the
        // drag.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-arms the collapse for 3000ms after the drag ends. Nothing is pending at this point
        // because the drag start cleared it.
        mSafeHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
    }

    public interface OnVideoClickListener {
        void onMaskVisibilityChanged(int visibility);

        void onPlayStateClick(int state);

        void onDoubleClick(float x, float y);
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener onVideoStateChangeListener) {

    }

    public interface OnVideoStateChangeListener {
        void onRetry();

        void onReplay();

        void onProgressChanged(int progress);

        void onSeekStart();

        void onPause();

        void onStart();
    }
}
