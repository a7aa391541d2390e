/*
 * Wraps an externally supplied KLPlayerView in a tap-to-toggle control layer with play/pause, seek
 * bar, time labels, loading spinner, error and replay text, and a full-screen button. The player
 * must be handed in through bindVideoPlayerView before setData, clicks or seeks, since those paths
 * dereference it without a null check. A PlayerStateListener registered at bind time drives every
 * visual state change. Auto-play decisions come through the VideoAutoPlayable methods, which weigh
 * how much of the player shows inside its RecyclerView, and start requests pass through
 * GoldCardDialogHelper before playing. EventBus registration lives between attach and detach.
 */
package com.quanoto.video.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import app.video.VideoAutoPlayManager;
import app.video.VideoAutoPlayable;

import cdn.GoldCardDialogHelper;

import com.quanoto.R;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.video.VideoContentActivity;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;

import de.greenrobot.event.EventBus;

import task.TaskExecutor;

import router.RouteRequest;
import router.RouterInitializer;

import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

import java.util.Locale;

/**
 * Listens to its own clicks and the seek bar, and lets VideoAutoPlayManager query visibility and
 * start or stop playback through VideoAutoPlayable.
 */
public class VideoContentVideoControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoAutoPlayable {

    private SeekBar mSeekBar;//进度
    private TextView mPositionTv;//位置
    private TextView mDurationTv;//总时长
    private View mFullScreenView;//全屏按钮
    private View mControlLayout;//控制层
    private View mBottomBar;//底部栏
    private TextView mTipsTv;//错误提示
    private ProgressBar mProgressBar;//loading
    private KLPlayerView mVideoPlayerView;//videoView
    private ImageView mActionFlagIconIV;//操作标识
    private View mActionContainer;//操作区域
    private TextView mDurationTotalTv;// 总时长
    /**
     * Posted with a 2-second delay to hide the control layer; it is cancelled on every
     * setLayerVisible call and in reset.
     */
    private Runnable mHideRunnable;
    private boolean mIsHeaderArea;//是否是头部fixView区域
    private String mVideoUrl;
    private long mCurrentPositon;//当前播放位置
    private boolean mIsPreparing;//是否是准备播放状态
    private OnControlListener mOnControlListener;
    private OnPlayCompletedListener onPlayCompletedListener;
    public OnSeekListener onSeekListener;
    public TextView mVideoTitle;
    public boolean mIsFirstInflate = true;
    /**
     * Set when a header-area view starts playing on 4G; the first onPlaying callback on 4G then
     * pauses the player and clears the flag.
     */
    public boolean mNeedStopVideo = false;
    public OnPlayClickActionListener onPlayClickActionListener;

    public VideoContentVideoControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoContentVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoContentVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before init so that setLayerVisible always has a non-null runnable to remove or
        // post.
        mHideRunnable = () -> {
            setLayerVisible(false, false);
        };
        init();
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, each padded to two digits;
     * 125000 ms gives 2 min and 5 s, so "02:05". Minutes are not capped, so 6000000 ms gives
     * "100:00".
     */
    private String formatTime(long timestamp) {
        //分
        int min = (int) (timestamp / 1000 / 60);
        //秒
        int sec = (int) (timestamp / 1000 % 60);
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(Locale.getDefault(), "%02d", min));
        builder.append(":");
        builder.append(String.format(Locale.getDefault(), "%02d", sec));
        return builder.toString();
    }

    /**
     * Walks up the parent chain and returns the nearest ListView or RecyclerView ancestor, or null
     * when the view is null or has no such ancestor.
     */
    public static ViewParent getParentListContainer(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parentView = view.getParent();
        while (parentView != null) {
            if (parentView instanceof ListView || parentView instanceof RecyclerView) {
                return parentView;
            }
            parentView = parentView.getParent();
        }
        return null;
    }

    /**
     * Inflates the control layout into this view and caches its children; the progress bar cached
     * here can later be swapped by setIsHeaderArea.
     */
    private void init() {
        View.inflate(getContext(), R.layout.video_content_view_detail_page_view_video_control_layout, this);
        mSeekBar = findViewById(R.id.va_);
        mPositionTv = findViewById(R.id.vi);
        mDurationTv = findViewById(R.id.pl);
        mFullScreenView = findViewById(R.id.rg);
        mControlLayout = findViewById(R.id.m6);
        mTipsTv = findViewById(R.id.agh);
        mProgressBar = findViewById(R.id.agd);
        mActionContainer = findViewById(R.id.d9);
        mActionFlagIconIV = findViewById(R.id.db);
        mDurationTotalTv = findViewById(R.id.pm);
        mBottomBar = findViewById(R.id.rw);
        // A tap anywhere on this view toggles the control layer, while taps on the action area and
        // the full-screen button are handled separately in onClick.
        setOnClickListener(this);
        mActionContainer.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mFullScreenView.setOnClickListener(this);
        setTag("_onefeed_topview");
    }

    /**
     * Shows or hides the control layer, the bottom bar and the optional title together, then
     * reports the new state to mOnControlListener.
     */
    private void setLayerVisible(boolean isVisible, boolean autoHide) {
        // Cancels any pending auto-hide first, so only the most recent call decides whether a hide
        // is still scheduled.
        removeCallbacks(mHideRunnable);
        mControlLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The layer auto-hides only when it was just made visible and the caller asked for it; for
        // example, a tap shows it for 2000 ms.
        if (isVisible && autoHide) {
            postDelayed(mHideRunnable, 2 * 1000);
        }
        if (mOnControlListener != null) {
            mOnControlListener.onLayerVisibilityChanged(isVisible);
        }
        if (mVideoTitle != null) {
            mVideoTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pauses every other registered player, then lets GoldCardDialogHelper decide whether to ask
     * before playing; the player starts only on confirm and pauses on cancel.
     */
    private void startPlayVideoWithCheck() {
        if (mVideoPlayerView != null) {
            VideoAutoPlayManager.getInstance().pauseOtherPlayers(mVideoPlayerView.getContext(), mVideoPlayerView);
        }
        GoldCardDialogHelper.showDialogIfNeeded(getContext(), mVideoUrl, false, new GoldCardDialogHelper.GoldCardDialogCallback() {
            @Override
            public void onConfirm() {
                mVideoPlayerView.start();
                // After a confirmed start, checks every 2 seconds whether playback has really
                // begun; see mPlayRunnable.
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
            }

            @Override
            public void onCancel() {
                mVideoPlayerView.pause();
            }
        });
    }

    /**
     * Must run before any other call that touches the player, because the state listener is what
     * moves the UI through its loading, playing, paused and stopped looks.
     */
    public void bindVideoPlayerView(KLPlayerView videoPlayerView) {
        this.mVideoPlayerView = videoPlayerView;
        videoPlayerView.addOnPlayerStateListener(mVideoEventListener);
    }

    /**
     * 获取列表
     */
    public RecyclerView getContainerListView() {
        // Same walk as getParentListContainer but stops only at a RecyclerView, skipping ListView
        // ancestors.
        ViewParent parentView = VideoContentVideoControlView.this.getParent();
        while (parentView != null) {
            if (parentView instanceof RecyclerView) {
                break;
            }
            parentView = parentView.getParent();
        }
        return (parentView != null && parentView instanceof RecyclerView) ? (RecyclerView) parentView : null;
    }

    /**
     * 累加 child 各级父容器的 top 值
     */
    public int getRelativeTopToParentParentView(ViewGroup listContainer, View child) {
        // Sums getTop of each ancestor, starting at the child's parent and stopping before
        // listContainer; the child's own top is not added. With a parent at top 40 inside a row at
        // top 300 inside the list, the result is 340.
        int top = 0;
        // If the walk reaches a parent that is not a ViewGroup, such as the root when
        // listContainer is null or not an ancestor, the cast fails and the sum built so far is
        // returned.
        try {
            ViewGroup parent = (ViewGroup) child.getParent();
            while (parent != null && listContainer != parent) {
                top += parent.getTop();
                parent = (ViewGroup) parent.getParent();
            }
        } catch (Throwable e) {
        }
        return top;

    }

    /**
     * Measures how much of the player's height lies inside the list and allows playback above 33%
     * when card play is allowed, otherwise only above 99%. Example: list height 1000, offset 800,
     * player height 600 gives 200/600 = 0.333, which passes only with card play.
     */
    @Override
    public boolean isCanPlayVideo(boolean canWithCardPlay) {
        if (getContainerListView() == null) {
            return false;
        }
        RecyclerView recyclerViewList = getContainerListView();
        int relativeTopToParentParent = getRelativeTopToParentParentView(recyclerViewList, mVideoPlayerView);
        int visibleHeight;
        // A positive offset uses the space left below the player's top in the list, so the ratio
        // can exceed 1 when the whole player fits, for example 900/600 for an offset of 100.
        if (relativeTopToParentParent > 0) {
            visibleHeight = recyclerViewList.getMeasuredHeight() - relativeTopToParentParent;
        } else {
            // A negative or zero offset means the top is scrolled above the list, so the hidden
            // part is cut from the player's height; offset -100 on 600 leaves 500, a ratio of
            // about 0.83.
            visibleHeight = mVideoPlayerView.getMeasuredHeight() - Math.abs(relativeTopToParentParent);
        }
        int allHeight = mVideoPlayerView.getMeasuredHeight();
        // Guards the division below; a player not yet measured never counts as playable.
        if (allHeight == 0) {
            return false;
        }
        if (visibleHeight <= 0) {
            return false;
        }
        float percent = (float) visibleHeight / allHeight;
        if (canWithCardPlay) {
            return percent > 0.33f;
        } else {
            return percent > 0.99f;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        VideoAutoPlayManager.getInstance().registerPlayer(mVideoPlayerView);
        // Runs later on TaskExecutor, so the window token check skips the work if the view was
        // detached during the delay.
        TaskExecutor.getInstance().postDelayed(() -> {
            if (getWindowToken() == null) {
                return;
            }
            VideoAutoPlayManager.getInstance().attachToRecyclerView(getContainerListView());
            if (getContext() instanceof VideoContentActivity) {
                VideoContentActivity activity = (VideoContentActivity) getContext();
                // In the header area on 4G without the activity's auto-play permission, playback
                // is started with mNeedStopVideo set, so onPlaying pauses it at its first progress
                // update.
                if (!activity.isNeedAutoPlayWhen4G && mIsHeaderArea && NetworkUtils2.is4G()) {
                    mNeedStopVideo = true;
                    mVideoPlayerView.start();
                }
                // The activity's 4G auto-play permission is used up once by the first header view
                // that sees it.
                if (activity.isNeedAutoPlayWhen4G && mIsHeaderArea) {
                    activity.isNeedAutoPlayWhen4G = false;
                }
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        // Toggles the layer on taps on this view: hides it at once if shown, otherwise shows it
        // with the 2-second auto-hide.
        if (v == this) {
            if (mControlLayout.getVisibility() == View.VISIBLE) {
                setLayerVisible(false, false);
            } else {
                setLayerVisible(true, true);
            }
        } else if (v == mActionContainer) {
            // isPlay tells the click listener whether this tap asked to start (true) or paused
            // (false); starting still goes through the dialog check.
            boolean isPlay = false;
            if (mVideoPlayerView.isPlaying()) {
                mVideoPlayerView.pause();
            } else {
                startPlayVideoWithCheck();
                isPlay = true;
            }
            if (onPlayClickActionListener != null) {
                onPlayClickActionListener.onPlayClick(isPlay);
            }
        } else if (v == mFullScreenView) {
            // Opens the full-screen page with the URL, the current position and a mute flag that
            // is true only when the volume is exactly 0.
            String videoUrl = mVideoUrl;
            VideoCell cell = new VideoCell();
            cell.setOriginalUrl(videoUrl);
            RouteRequest request = RouterInitializer.createRouter(getContext())
                    .withDestination("fullScreenVideoPage")
                    .withSerializable("video_cell_url", videoUrl)
                    .withSerializable("position", mVideoPlayerView.getCurrentPosition())
                    .withSerializable("is_mute", Float.compare(mVideoPlayerView.getVolume(), 0) == 0);
            request.startForResult((requestCode, resultCode, data) -> {
                // On return, restores the position, resumes only if the full-screen page reports
                // it was playing, and sets the volume to 0 or 1 from its mute flag.
                if (data != null) {
                    long currentPosition = data.getLongExtra("position", 0);
                    boolean isPlay = data.getBooleanExtra("is_playing", false);
                    boolean isMute = data.getBooleanExtra("is_mute", false);

                    mVideoPlayerView.seekTo(currentPosition);
                    if (isPlay) {
                        mVideoPlayerView.start();
                    }
                    mVideoPlayerView.setVolume(isMute ? 0 : 1);
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
        removeVideoBadNetWorkHandler();
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * greenrobot EventBus delivers NetworkChangeEvent here on the main thread while attached; a
     * switch to 4G during playback shows the dialog again with no callback, so playback is not
     * paused here.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }
        if (NetworkUtils2.is4G()) {
            if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                GoldCardDialogHelper.showDialogIfNeeded(getContext(), mVideoUrl, true, null);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setLayerVisible(true, false);
        if (onSeekListener != null) {
            onSeekListener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar progress is in milliseconds because onPlaying sets its max to the duration and
        // its progress to the position; playback always resumes after a seek and the layer gets
        // the 2-second auto-hide.
        mVideoPlayerView.seekTo(seekBar.getProgress());
        mVideoPlayerView.start();
        setLayerVisible(true, true);
        if (onSeekListener != null) {
            onSeekListener.onSeekStop();
        }
    }

    public void close() {

    }

    /**
     * Pauses only a playing player; like onClick, it assumes bindVideoPlayerView was called.
     */
    public void pause() {
        if (mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
        }
    }

    @Override
    public void playVideo() {
        playVideo(false);
    }

    /**
     * Cancels the pending auto-hide and stops the player; called on detach, while stopVideo only
     * pauses.
     */
    public void reset() {
        removeCallbacks(mHideRunnable);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stop();
        }
    }

    /**
     * Keeps the saved position when the same URL is set again and clears it for a new URL. The
     * first call builds a PlayerConfig that takes over the surface texture; later calls only swap
     * the source on the existing config.
     */
    public void setData(String videoUrl) {
        if (videoUrl != null) {
            if (!videoUrl.equals(mVideoUrl)) {
                mCurrentPositon = 0;
            }
            mVideoUrl = videoUrl;
            PlayerSource source = new PlayerSource(0, videoUrl);
            if (mVideoPlayerView.getPlayerConfig() == null) {
                PlayerConfig playerConfig = new PlayerConfig(source);
                playerConfig.setTakeOverSurfaceTexture(true);
                mVideoPlayerView.setPlayerConfig(playerConfig);
            } else {
                mVideoPlayerView.getPlayerConfig().setKLPlayerSource(source);
            }
        }
        // Runs even for a null URL and always resets header mode, so a caller wanting the header
        // look must call setIsHeaderArea(true) after setData.
        setIsHeaderArea(false);
    }

    /**
     * Header mode uses a 60 dp action icon and one progress bar; list mode uses a 45 dp icon and
     * the other. The listener callbacks show and hide whichever progress bar is cached at the
     * time.
     */
    public void setIsHeaderArea(boolean isHeaderArea) {
        mIsHeaderArea = isHeaderArea;
        // Reuses the icon's own LinearLayout params when present, so the size change applies to
        // the same params object.
        LinearLayout.LayoutParams lp = mActionFlagIconIV == null ? null : (LinearLayout.LayoutParams) mActionFlagIconIV.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mActionFlagIconIV != null) {
            if (isHeaderArea) {
                lp.height = DensityUtils.dpToPx(60);
                lp.width = DensityUtils.dpToPx(60);
                mActionFlagIconIV.setImageResource(R.drawable.taper_icon_options_a5);
            } else {
                lp.height = DensityUtils.dpToPx(45);
                lp.width = DensityUtils.dpToPx(45);
                mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_2);
            }
        }
        if (isHeaderArea) {
            mProgressBar = findViewById(R.id.agi);
        } else {
            mProgressBar = findViewById(R.id.agd);
        }

    }


    public void setOnControlListener(OnControlListener listener) {
        mOnControlListener = listener;
    }

    public void setOnPlayCompletedListener(OnPlayCompletedListener listener) {
        this.onPlayCompletedListener = listener;
    }

    /**
     * Shows the given duration in milliseconds as mm:ss in the total-duration label.
     */
    public void setTotalDuration(long totalDuration) {
        mDurationTotalTv.setText(formatTime(totalDuration));
    }

    @Override
    public void stopVideo() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Auto-play requests (false) play only on Wi-Fi, while a user action plays on any connected
     * network; other players are paused either way.
     */
    public void playVideo(boolean isUserAction) {
        if (mVideoPlayerView == null) {
            return;
        }
        VideoAutoPlayManager.getInstance().pauseOtherPlayers(mVideoPlayerView.getContext(), mVideoPlayerView);

        if (NetworkUtils2.isConnected() && (NetworkUtils2.isWifi() || isUserAction)) {
            if (!mVideoPlayerView.isPlaying()) {
                // mPlayRunnable is assigned in its field initializer, so for a user action this
                // branch starts the player directly without the dialog check or the bad-network
                // retries.
                if (isUserAction && mPlayRunnable != null) {
                    mVideoPlayerView.start();
                } else {
                    startPlayVideoWithCheck();
                }
            }
        }
    }

    @Override
    public KLPlayerView getCurPlayerView() {
        return mVideoPlayerView;
    }

    /**
     * Counts the re-checks made by mPlayRunnable; in the shown code it only ever grows.
     */
    private int attempts = 0;
    private Handler mVideoBadNetWorkHandler = new Handler();

    // 每 2 秒检查一次是否已开始播放，重试两次后才开始播放时提示网络较差
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending post first keeps at most one check queued.
            removeVideoBadNetWorkHandler();
            if (mVideoPlayerView.isPlaying() || attempts > 1) {
                if (mVideoPlayerView.isPlaying()) {
                    if (attempts == 2) {
                        ToastUtils.showTextToast("当前网络环境较差");
                    }
                }
            } else {
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2 * 1000);
                attempts++;
            }
        }
    };

    public void removeVideoBadNetWorkHandler() {
        mVideoBadNetWorkHandler.removeCallbacks(mPlayRunnable);
    }

    /**
     * Moves the control view between its states: loading after onPlayedFirstTime, playing during
     * onPlaying, and controls shown on pause, stop, completion or error.
     */
    private PlayerStateListener mVideoEventListener = new PlayerStateListener() {
        @Override
        public void onBuffering(boolean isBuffering, long bufferPercentage) {

        }

        @Override
        public void onError(int errorType, String errorInfo) {
            // An error drops the saved position, so a later start begins at 0 instead of resuming.
            mCurrentPositon = 0;
            setLayerVisible(true, false);
            mActionContainer.setVisibility(View.VISIBLE);
            if (mIsHeaderArea) {
                mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_refresh);
            } else {
                mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_refresh);
            }
            // The total-duration label doubles as the error text, and the bottom bar is hidden so
            // only the message and the retry icon show.
            mDurationTotalTv.setVisibility(View.VISIBLE);
            mDurationTotalTv.setText("网络异常，点击重新加载");
            mProgressBar.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
            if (mVideoTitle != null) {
                mVideoTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPause() {
            setLayerVisible(true , false);
            if (mIsHeaderArea) {
                mActionFlagIconIV.setImageResource(R.drawable.taper_icon_options_a5);
            } else {
                mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_2);
            }
            mDurationTotalTv.setVisibility(View.INVISIBLE);
            mActionContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            if (mVideoTitle != null) {
                mVideoTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayedFirstTime(long beginTime) {
            // Marks the player as preparing so that the following onStart seeks back to the saved
            // position.
            mIsPreparing = true;
            mVideoPlayerView.setVisibility(VISIBLE);
            setLayerVisible(true, true);
            mActionContainer.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (mVideoTitle != null) {
                mVideoTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlaying(long position, long bufferedPosition) {
            // The seek bar max is the duration in milliseconds cast to int, matching the position
            // set as progress.
            mSeekBar.setMax((int) mVideoPlayerView.getDuration());
            mSeekBar.setProgress((int) position);
            mDurationTv.setText(formatTime(mVideoPlayerView.getDuration()));
            mPositionTv.setText(formatTime(position));
            // The saved position is updated on each progress callback, giving the point restored
            // after preparation or kept across a setData with the same URL.
            mCurrentPositon = position;
            if (mIsHeaderArea) {
                mActionFlagIconIV.setImageResource(R.drawable.taper_icon_options_a7);
            } else {
                mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_1);
            }
            mBottomBar.setVisibility(View.VISIBLE);
            mActionContainer.setVisibility(View.VISIBLE);
            mDurationTotalTv.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.GONE);
            if (mVideoTitle != null) {
                mVideoTitle.setVisibility(View.GONE);
            }
            // The deferred stop happens only while still on 4G; on another network the flag stays
            // set and is checked again on the next progress callback.
            if (mNeedStopVideo) {
                if (NetworkUtils2.is4G()) {
                    mVideoPlayerView.pause();
                    mNeedStopVideo = false;
                }
            }
        }

        @Override
        public void onStart() {
            // Seeks only right after preparation, then clears the flag so that later onStart
            // callbacks do not jump back.
            if (mIsPreparing) {
                mVideoPlayerView.seekTo(mCurrentPositon);
            }
            mIsPreparing = false;
            setLayerVisible(false , false);
        }

        @Override
        public void onStop(boolean isPlayCompleted) {
            // On completion the position resets to 0, the label becomes the replay text and the
            // completion listener fires; a stop that did not complete keeps the position and the
            // label's current text.
            if (isPlayCompleted) {
                mCurrentPositon = 0;
                setLayerVisible(true , false);
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.taper_icon_options_a5);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_2);
                }
                mBottomBar.setVisibility(View.INVISIBLE);
                mDurationTotalTv.setText("重新播放");
                mDurationTotalTv.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                if (onPlayCompletedListener != null) {
                    onPlayCompletedListener.onPlayCompleted();
                }
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
            } else {
                setLayerVisible(true , false);
                mBottomBar.setVisibility(View.INVISIBLE);
                mDurationTotalTv.setVisibility(View.VISIBLE);
                mActionContainer.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.taper_icon_options_a5);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.taper_image_default_2);
                }
            }
        }

    };

    public OnPlayCompletedListener getOnPlayCompletedListener() {
        return onPlayCompletedListener;
    }

    public interface OnSeekListener {
        void onSeekStart();

        void onSeekStop();
    }

    /**
     * A class with an empty default so that callers override only the callback they need.
     */
    public static class OnControlListener {
        public void onLayerVisibilityChanged(boolean visibility) {
        }
    }

    public interface OnPlayCompletedListener {
        void onPlayCompleted();
    }

    public interface OnPlayClickActionListener {
        void onPlayClick(boolean isPlay);
    }

    /**
     * Hides the full-screen button for good; nothing in this view shows it again.
     */
    public void hideFullScreenBtn() {
        mFullScreenView.setVisibility(GONE);
    }
}
