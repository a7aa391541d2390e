/*
 * Overlay over a video player that shows a play, loading or error layer in the centre and a bottom
 * seek bar with current and total time, and turns taps and drags into calls on two listener
 * interfaces. The owner drives it through setData, setPlayState, initMaxValue and setProgress.
 * Playback commands go back out through OnVideoStateChangeListener, and state and progress notices
 * go out through OnVideoClickListener. The seek bar's visibility is a separate progress type: a
 * single tap shows it, and a WeakHandler message posted 3000 ms later hides it again. Clicks,
 * drags and taps can cancel and repost that message. mPlayState and mProgressType are shared by
 * the click, tap and handler paths.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.handler.WeakHandler;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import core.main.feature.seeding.gesture.VideoGestureListener;
import app.feed.TimeFormatter;

/**
 * 一物频道页面的覆盖布局
 */
public class OneThingMaskLayout extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, WeakHandler.MessageCallback {
    private FrameLayout mVideoDetailPlayerSeekBarLayout;
    private TextView mVideoDetailPlayerCurTime;
    private LinearLayout mVideoDetailPlayerSeekBarParent;
    private SeekBar mVideoDetailPlayerSeekBar;
    private TextView mVideoDetailPlayerTotalTime;
    private FrameLayout mVideoDetailPlayerCenterLayer;
    private LinearLayout mVideoDetailPlayerCenterTvLayout;
    private ImageView mVideoDetailPlayerCenterTvIcon;
    private TextView mVideoDetailPlayerCenterHint;
    private ImageView mVideoDetailPlayerCenterIcon;
    private ImageView mVideoDetailPlayerStatusIcon;
    private OnVideoStateChangeListener mOnVideoStateChangeListener;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves the
     * bar's thumb alone so playback updates do not pull it away from the user's finger.
     */
    private boolean mIsStartTrackingTouch;
    /**
     * Carries the delayed auto-hide message; the clicks and setProgressType clear every pending
     * message before posting, which restarts the 3000 ms countdown instead of stacking a second
     * one.
     */
    private WeakHandler mSafeHandler;
    /**
     * Last position passed to setProgress, updated even while the bar is being dragged.
     */
    private int mProgress;
    /**
     * Created on entering state 1; states 0 and 2 end and drop it, and attaching to or detaching
     * from the window restarts or cancels it.
     */
    private ObjectAnimator mRotationAnimator;

    private IdeaData mIdeaData;
    /**
     * Play state code handled in setPlayState; it starts at 0, so a first setPlayState(0) returns
     * early without touching the views.
     */
    private int mPlayState = 0;
    /**
     * 0 hides the bottom seek bar layout and 1 shows it; writing the field directly skips the
     * visibility change and listener call that setProgressType makes.
     */
    public int mProgressType = 0;
    public OnVideoClickListener mOnVideoClickListener;

    static {
        ReportUtil.addClassCallTime(94962731);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1967544404);
        ReportUtil.addClassCallTime(-270675547);
    }

    public OneThingMaskLayout(Context context) {
        super(context);
        init();
    }

    public OneThingMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneThingMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 将进度条父布局上下500像素范围内的触摸事件转换到进度条的坐标后交给进度条处理
     */
    private boolean dispatchSeekBarTouch(View v, MotionEvent event) {
        // The band reaches 500 px above and below the bar's hit rect; outside it the method
        // returns false, so the touch is not consumed here.
        final Rect rect = new Rect();
        mVideoDetailPlayerSeekBar.getHitRect(rect);
        if (event.getY() < (rect.top - 500) || event.getY() > (rect.bottom + 500)) {
            return false;
        }
        // y is pinned to the bar's vertical middle and x is made relative to its left edge, then
        // clamped. Example: with left 40 and width 600, a touch at x 20 becomes 0 and one at x 700
        // becomes 600, so the thumb snaps to the ends.
        final float y = rect.top + rect.height() / 2;
        float x = event.getX() - rect.left;
        if (x < 0) {
            x = 0;
        } else if (x > rect.width()) {
            x = rect.width();
        }
        // MotionEvent.obtain takes the copy from a pool, so it is recycled right after the bar has
        // handled it.
        final MotionEvent ev = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event
                .getAction(), x, y, event.getMetaState());
        final boolean handled = mVideoDetailPlayerSeekBar.onTouchEvent(ev);
        ev.recycle();
        return handled;
    }

    /**
     * Inflates the overlay, looks up its views and wires three touch paths. The bottom layout
     * hides the bar on a single tap, the bar's parent forwards touches to the bar through
     * dispatchSeekBarTouch, and the whole overlay shows the bar on a single tap. Double taps on
     * either layer pass the raw coordinates to onVideoTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        inflate(getContext(), R.layout.seeding_obj_video_player_layer, this);

        mVideoDetailPlayerSeekBarLayout = findViewById(R.id.video_detail_palyer_bottom_layout_inner);
        mVideoDetailPlayerCurTime = findViewById(R.id.video_detail_player_curTime);
        mVideoDetailPlayerSeekBarParent = findViewById(R.id.video_detail_player_seekbar_parent);
        mVideoDetailPlayerSeekBar = findViewById(R.id.video_detail_player_seekbar);
        mVideoDetailPlayerTotalTime = findViewById(R.id.video_detail_player_totalTime);

        mVideoDetailPlayerCenterLayer = findViewById(R.id.video_detail_player_center_layout);
        mVideoDetailPlayerCenterTvLayout = findViewById(R.id.video_detail_player_center_tv_layout);
        mVideoDetailPlayerCenterTvIcon = findViewById(R.id.video_detail_player_center_tv_icon);
        mVideoDetailPlayerCenterHint = findViewById(R.id.video_detail_player_center_hint);
        mVideoDetailPlayerCenterIcon = findViewById(R.id.video_detail_player_center_icon);
        mVideoDetailPlayerStatusIcon = findViewById(R.id.video_detail_player_controller_icon);

        mVideoDetailPlayerSeekBar.setOnSeekBarChangeListener(this);

        // WeakHandler delivers delayed messages to handleMessage on this view, which turns them
        // into hiding the bar.
        mSafeHandler = new WeakHandler(this);

        mVideoDetailPlayerCenterLayer.setOnClickListener(this);
        mVideoDetailPlayerStatusIcon.setOnClickListener(this);

        mVideoDetailPlayerSeekBarLayout.setOnTouchListener(
                new VideoGestureListener(
                        new VideoGestureListener.Callback() {
                            @Override
                            public void onDoubleTap(float x, float y) {
                                if (mOnVideoClickListener != null) {
                                    mOnVideoClickListener.onVideoTouch(x, y);
                                }
                            }

                            @Override
                            public void onSingleTap() {
                                // Acts only while the bar is shown, turning it off.
                                if (mProgressType == 1) {
                                    setProgressType(0);
                                }
                            }
                        }
                )
        );

        mVideoDetailPlayerSeekBarParent.setOnTouchListener((v, event) -> dispatchSeekBarTouch(v, event));

        setOnTouchListener(
                new VideoGestureListener(new VideoGestureListener.Callback() {
                    @Override
                    public void onDoubleTap(float x, float y) {
                        if (mOnVideoClickListener != null) {
                            mOnVideoClickListener.onVideoTouch(x, y);
                        }
                    }

                    @Override
                    public void onSingleTap() {
                        // Shows the bar only from the hidden state, so tapping the overlay while
                        // the bar is up does not restart the 3000 ms timer.
                        if (mProgressType == 0) {
                            setProgressType(1);
                        }
                    }
                })
        );

    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Receives the delayed message posted when the bar is shown or a control is used, and hides
     * the bar whatever the message's what value is.
     */
    @Override
    public void handleMessage(Message msg) {
        setProgressType(0);
    }

    /**
     * Sets the total-time label and the bar's maximum from the same duration value; the long is
     * cast to int for SeekBar.setMax, and setData calls this with 0 to reset.
     */
    public void initMaxValue(long maxValue) {
        mVideoDetailPlayerTotalTime.setText(TimeFormatter.formatDuration(maxValue));
        mVideoDetailPlayerSeekBar.setMax((int) maxValue);
        if (mOnVideoClickListener != null) {
            mOnVideoClickListener.onMaxValueChanged(maxValue);
        }
    }

    /**
     * Dispatches on view id. The centre layer only calls onStart from state 0 and leaves the state
     * change to the owner's later setPlayState call. The status icon toggles between 2 and 3
     * itself and tells both listeners. Example: in state 2 a tap calls onPause, sets state 3
     * (status icon shows the start drawable) and reports onPlayStateChanged(3).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_detail_player_center_layout) {
            if (mPlayState == 0) {
                if (mOnVideoStateChangeListener != null) {
                    mOnVideoStateChangeListener.onStart();
                }
            }

        } else if (id == R.id.video_detail_player_center_icon) {
            if (!(mPlayState == 2 || mPlayState == 3)) {
                return;
            }
            // Clearing before posting restarts the hide countdown rather than leaving an earlier,
            // sooner message queued.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler.sendEmptyMessageDelayed(0, 3000);
            if (mOnVideoStateChangeListener != null) {
                if (mPlayState == 2) {
                    mOnVideoStateChangeListener.onPause();
                    setPlayState(3);
                } else if (mPlayState == 3) {
                    mOnVideoStateChangeListener.onStart();
                    setPlayState(2);
                }
            }
        } else if (id == R.id.video_detail_player_center_tv_layout) {
            // This id can only be clicked after setPlayState(4) registers the text row as a click
            // target; state 5 removes that listener again.
            if (mOnVideoStateChangeListener != null) {
                mOnVideoStateChangeListener.onCenterTvClick();
            }

        } else if (id == R.id.video_detail_player_controller_icon) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler.sendEmptyMessageDelayed(0, 3000);
            // Without a state listener the tap only resets the hide timer and the state stays as
            // it is; in states other than 2 and 3 the same happens.
            if (mOnVideoStateChangeListener != null) {
                if (mPlayState == 2) {
                    mOnVideoStateChangeListener.onPause();
                    setPlayState(3);
                    if (mOnVideoClickListener != null) {
                        mOnVideoClickListener.onPlayStateChanged(3);
                    }
                } else if (mPlayState == 3) {
                    mOnVideoStateChangeListener.onStart();
                    setPlayState(2);
                    if (mOnVideoClickListener != null) {
                        mOnVideoClickListener.onPlayStateChanged(2);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view reattached while still loading gets its spinner back, because
        // onDetachedFromWindow only cancels the animator and keeps the object.
        if (mPlayState == 1 && mRotationAnimator != null && !mRotationAnimator.isRunning()) {
            mRotationAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animation from running while the view is off screen.
        if (mRotationAnimator != null) {
            mRotationAnimator.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; setProgress also triggers this callback with fromUser
        // false, and those calls are dropped so the owner does not seek in answer to its own
        // updates.
        if (fromUser && mOnVideoStateChangeListener != null) {
            mOnVideoStateChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsStartTrackingTouch = true;
        // Cancels any pending hide so the bar stays up for the whole drag; onStopTrackingTouch
        // posts a fresh 3000 ms hide when the finger lifts.
        mSafeHandler.removeCallbacksAndMessages(null);
        if (mOnVideoStateChangeListener != null) {
            mOnVideoStateChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsStartTrackingTouch = false;
        if (mOnVideoStateChangeListener != null) {
            mOnVideoStateChangeListener.onStopTrackingTouch(seekBar);
        }
        mSafeHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void setData(IdeaData data) {
        mIdeaData = data;
        // Resets the total and current time to zero and hides the bar, each step also notifying
        // OnVideoClickListener; the play state is not reset here.
        initMaxValue(0);
        setProgress(0, 0);
        setProgressType(0);
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        mOnVideoClickListener = onVideoClickListener;
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener onVideoStateChangeListener) {
        mOnVideoStateChangeListener = onVideoStateChangeListener;
    }

    /**
     * Maps a state code to what the centre layer and status icon show; passing the current code
     * again does nothing. Each change first resets the centre layer to a visible, background-free
     * icon with the text row hidden, then the case adjusts it. 0 shows the start icon and 1 a
     * spinning loading icon. 2 and 3 hide the layer and set the status icon to the pause or start
     * drawable. 4 shows a clickable network hint, and 5 shows a fixed hint over a background with
     * no click. Other codes are stored but keep only the reset look.
     */
    public void setPlayState(int playState) {
        if (mPlayState == playState) {
            return;
        }
        mVideoDetailPlayerCenterLayer.setBackground(null);
        mVideoDetailPlayerCenterLayer.setVisibility(View.VISIBLE);
        mVideoDetailPlayerCenterIcon.setVisibility(View.VISIBLE);
        mVideoDetailPlayerCenterTvLayout.setVisibility(View.GONE);
        mPlayState = playState;
        switch (playState) {
            case 0:
                mVideoDetailPlayerCenterIcon.setImageResource(R.drawable.seeding_video_detail_controll_start);
                if (mRotationAnimator != null) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
                break;
            case 1:
                mVideoDetailPlayerCenterIcon.setImageResource(R.drawable.seeding_video_detail_center_loading);
                // A running spinner is kept instead of stacking a second animator on the same
                // icon; a new one sweeps 0 to 359 degrees every 1000 ms at constant speed and
                // repeats without end.
                if (mRotationAnimator == null || !mRotationAnimator.isRunning()) {
                    mRotationAnimator = ObjectAnimator.ofFloat(mVideoDetailPlayerCenterIcon, "rotation", 0f, 359f);
                    mRotationAnimator.setInterpolator(new LinearInterpolator());
                    mRotationAnimator.setRepeatCount(-1);
                    mRotationAnimator.setDuration(1000).start();
                }
                break;
            case 2:
                mVideoDetailPlayerCenterLayer.setVisibility(View.GONE);
                mVideoDetailPlayerStatusIcon.setImageResource(R.drawable.seeding_video_detail_controll_pause);
                if (mRotationAnimator != null) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
                break;
            case 3:
                mVideoDetailPlayerCenterLayer.setVisibility(View.GONE);
                mVideoDetailPlayerStatusIcon.setImageResource(R.drawable.seeding_video_detail_controll_start);
                break;
            case 4:
                mVideoDetailPlayerCenterIcon.setVisibility(View.GONE);
                mVideoDetailPlayerCenterTvLayout.setVisibility(View.VISIBLE);
                mVideoDetailPlayerCenterHint.setText(StringUtils.getString(R.string.seeding_ocvideo_player_net_tip));
                mVideoDetailPlayerCenterTvIcon.setImageResource(R.drawable.seeding_video_detail_center_netchange);
                // Only in this state can the text row trigger onCenterTvClick.
                mVideoDetailPlayerCenterTvLayout.setOnClickListener(this);
                break;
            case 5:
                mVideoDetailPlayerCenterIcon.setVisibility(View.GONE);
                mVideoDetailPlayerCenterTvLayout.setVisibility(View.VISIBLE);
                mVideoDetailPlayerCenterLayer.setBackgroundResource(R.drawable.seeding_video_detail_center_bg);
                mVideoDetailPlayerCenterHint.setText("该视频违规，已被屏蔽");
                mVideoDetailPlayerCenterTvLayout.setOnClickListener(null);
                mVideoDetailPlayerCenterTvIcon.setImageResource(R.drawable.ocvideo_error_icon);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the position, updates the current-time label and informs OnVideoClickListener on
     * every call. The bar's thumb and secondary progress move only while the user is not dragging.
     */
    public void setProgress(int progress, int secondaryProgress) {
        mProgress = progress;
        mVideoDetailPlayerCurTime.setText(TimeFormatter.formatDuration(progress));
        if (mOnVideoClickListener != null) {
            mOnVideoClickListener.onProgressUpdated(progress, secondaryProgress);
        }
        if (!mIsStartTrackingTouch) {
            mVideoDetailPlayerSeekBar.setProgress(progress);
            mVideoDetailPlayerSeekBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * Every call cancels the pending hide first, so calling with 1 restarts the 3000 ms countdown
     * and calling with 0 drops it; the new type is then reported to OnVideoClickListener.
     */
    public void setProgressType(int progressType) {
        mProgressType = progressType;
        mSafeHandler.removeCallbacksAndMessages(null);
        // The view's context must be an Activity, since it is cast here; the fullscreen layout is
        // reapplied on each call.
        StatusBarUtils.setFullscreenLayout((Activity) getContext());

        switch (mProgressType) {
            case 0:
                mVideoDetailPlayerSeekBarLayout.setVisibility(View.GONE);
                break;
            case 1:
                // 显示进度条，3秒后自动隐藏
                mVideoDetailPlayerSeekBarLayout.setVisibility(View.VISIBLE);
                mSafeHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            // Unknown codes change neither visibility nor timer, but they are still stored and
            // reported to the listener.
            default:
        }

        if (mOnVideoClickListener != null) {
            mOnVideoClickListener.onProgressTypeChanged(progressType);
        }
    }


    /**
     * 视频触摸、播放状态、进度及进度条显示状态的回调
     */
    public interface OnVideoClickListener {

        /**
         * Raw coordinates of a double tap on the overlay or on its bottom bar layout.
         */
        void onVideoTouch(float x, float y);

        /**
         * Called only from status icon clicks, with 2 or 3.
         */
        void onPlayStateChanged(int mPlayState);

        void onProgressTypeChanged(int progressType);

        void onProgressUpdated(int progress, int secondaryProgress);

        /**
         * Also called with 0 from setData.
         */
        void onMaxValueChanged(long maxValue);

    }

    /**
     * Commands the overlay sends to the player owner. onStart and onPause ask the player to act,
     * and the tracking and progress methods pass on SeekBar callbacks; onProgressChanged only
     * arrives for user drags.
     */
    public interface OnVideoStateChangeListener {

        void onStart();

        void onPause();

        void onCenterTvClick();

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    }

}
