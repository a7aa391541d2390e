/*
 * Controller overlay for a product-detail video. It wraps a VideoPlayerView supplied from outside,
 * so bindVideoPlayerView must run before setData, attachment or any tap, since all of them use
 * that player. Each player event redraws the play button, spinner, seek bar and time labels from
 * the player's numeric state. Taps toggle the overlay with a 2-second auto-hide, play or pause
 * through a network check, or hand position and mute state to a full-screen page and restore them
 * from its result. While attached it registers with the app event bus and the shared play manager,
 * which uses isCanPlayVideo to decide whether to autoplay.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.service.PlayCheckService;
import account.ServiceRegistry;
import com.quanoto.base.service.video.PlayerService;
import com.quanoto.base.service.video.VideoCoverHost.CollectInterestCoverHost;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import task.TaskExecutor;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.netlive.helper.NetLiveVideoHelper;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.video.VideoContentActivity;
import com.quanoto.modules.video.models.VideoCell;

import java.util.Locale;

/**
 * Player states read throughout the class: 0 not started, 1 buffering, 2 playing, 3 paused, 4
 * ended, and 5 shows the network-error reload prompt.
 */
public class VideoContentVideoControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CollectInterestCoverHost {
    /**
     * Limits for the counter inside mPlayRunnable: it re-posts itself at most twice while the
     * player is not yet playing, and the toast needs the counter at two.
     */
    private static final int TIME_DELAY_ONE = 1;
    private static final int TIME_DELAY_TWO = 2;
    /**
     * Optional title view set from outside; every use checks it for null, and its visibility
     * follows the overlay layer.
     */
    public TextView mVideoTitle;
    public boolean mIsFirstInflate;
    /**
     * When true, the next switch into the playing state on a mobile network pauses the player once
     * and clears the flag, so a preloaded header video does not keep playing.
     */
    public boolean mNeedStopVideo;
    private OnControlListener mOnControlListener;
    /**
     * True from onPrepare until the following onStart, so onStart knows it must seek back to
     * mCurrentPositon after a re-prepare.
     */
    private boolean mIsPreparing;
    /**
     * Last reported playback position in milliseconds; zeroed on completion and when setData gets
     * a different URL.
     */
    private long mCurrentPositon;
    private Handler mVideoBadNetWorkHandler;
    private Runnable mPlayRunnable;
    private VideoPlayerView mVideoPlayerView;
    private SeekBar mSeekBar;
    private View mControlLayout;
    private View mBottomBar;
    private TextView mPositionTv;
    private TextView mDurationTv;
    private View mFullScreenView;
    private View mActionContainer;
    private ImageView mActionFlagIconIV;
    private TextView mTipsTv;
    private TextView mDurationTotalTv;
    private ProgressBar mProgressBar;
    private OnPlayCompletedListener onPlayCompletedListener;
    /**
     * Each callback redraws the overlay through updateViewState. onProgress also rescales the seek
     * bar on every tick, because the duration may only be known once playback runs.
     */
    private VideoPlayerView.VideoEventListener mVideoEventListener = new VideoPlayerView.VideoEventListener() {
        @Override
        public void onProgress(long position) {
            // Seek bar units are milliseconds cast to int, so max equals the duration and
            // onStopTrackingTouch can pass the progress straight to seekTo.
            mSeekBar.setMax((int) mVideoPlayerView.getDuration());
            mSeekBar.setProgress((int) position);
            mDurationTv.setText(formatTime(mVideoPlayerView.getDuration()));
            mPositionTv.setText(formatTime(position));
            mCurrentPositon = position;
        }

        @Override
        public void onStart() {
            updateViewState();
            // Example: playback reaches 30000 ms, the player re-prepares (mIsPreparing becomes
            // true) and then starts; this seek resumes at 30000 instead of 0.
            if (mIsPreparing) {
                mVideoPlayerView.seekTo(mCurrentPositon);
            }
            mIsPreparing = false;
        }

        @Override
        public void onPause() {
            updateViewState();
        }

        @Override
        public void onError() {
            updateViewState();
        }

        @Override
        public void onComplete() {
            updateViewState();
            // After completion the next start, even one following a re-prepare, begins from 0.
            mCurrentPositon = 0;
        }

        @Override
        public void onPrepare() {
            updateViewState();
            mIsPreparing = true;
        }

        @Override
        public void onIdle() {
            updateViewState();
        }
    };
    private String mVideoUrl;
    private static final long AUTO_HIDE_DELAY = 2000L;
    private static final long DELAY_INTERVAL = 2000L;
    /**
     * Shared hide task. setLayerVisible removes it first, so an older timer cannot hide a layer
     * that was just shown again.
     */
    private Runnable mHideRunnable = () -> setLayerVisible(false, false);
    public OnPlayClickActionListener onPlayClickActionListener;
    /**
     * Chooses the larger icons, the 60 dp button and the other progress bar, and gates the
     * mobile-network preload on attach. setData resets it to false.
     */
    private boolean mIsHeaderArea;

    /**
     * Walks up the parents to the nearest RecyclerView ancestor; returns null when there is none,
     * for example while the view is detached.
     */
    public RecyclerView getContainerListView() {
        ViewParent parentView = getParent();
        while (parentView != null) {
            if (parentView instanceof RecyclerView) {
                break;
            } else {
                parentView = parentView.getParent();
            }
        }
        RecyclerView adapterView = null;
        if (parentView != null && parentView instanceof RecyclerView) {
            adapterView = (RecyclerView) parentView;
        }
        return adapterView;
    }


    /**
     * Adds up getTop of each ancestor, from the view's parent up to but not including parentView;
     * the view's own top is not counted. If parentView is never reached, the walk ends when a
     * parent cannot be cast to ViewGroup, and the sum so far is returned. The result can be
     * negative when a row is scrolled partly above the list.
     */
    public int getRelativeTopToParentParentView(ViewGroup parentView, View view) {
        int relativeTop = 0;
        try {
            ViewGroup myParent = (ViewGroup) view.getParent();
            while (myParent != null && parentView != myParent) {
                relativeTop += myParent.getTop();
                myParent = (ViewGroup) myParent.getParent();
            }
        } catch (Throwable e) {
        }
        return relativeTop;
    }

    public VideoContentVideoControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoContentVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoContentVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mIsFirstInflate = true;
        this.mNeedStopVideo = false;
        this.mVideoBadNetWorkHandler = new Handler();
        // Single instance reused on every post, so its counter keeps counting across all runs.
        // Trace: onConfirm posts it at 2000 ms. If the player is not playing, it re-posts with
        // time 1, and again at 4000 ms with time 2. At 6000 ms it toasts if the player is now
        // playing; otherwise neither branch runs and it stops. If playback has already started on
        // the first run, nothing happens.
        this.mPlayRunnable = new Runnable() {
            int time;
            public final void run() {
                // Clears any duplicate pending post before deciding whether to post again.
                removeVideoBadNetWorkHandler();
                if (VideoContentVideoControlView.this.mVideoPlayerView.getState() != 2
                        && time <= TIME_DELAY_ONE) {
                    mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
                    time++;
                } else if (VideoContentVideoControlView.this.mVideoPlayerView.getState() == 2 && time == TIME_DELAY_TWO) {
                    ToastUtils.show(VideoContentVideoControlView.this.getResources().getString(R.string.x1));
                }
            }
        };
        init();
    }

    private void init() {
        // The player view is not part of this layout; it arrives later through
        // bindVideoPlayerView.
        inflate(getContext(), R.layout.al8, this);
        mSeekBar = (SeekBar) findViewById(R.id.be8);
        mPositionTv = (TextView) findViewById(R.id.be_);
        mDurationTv = (TextView) findViewById(R.id.beb);
        mFullScreenView = findViewById(R.id.dxr);
        mControlLayout = findViewById(R.id.bt6);
        mTipsTv = (TextView) findViewById(R.id.dxo);
        mProgressBar = (ProgressBar) findViewById(R.id.bt7);
        mActionContainer = findViewById(R.id.cp9);
        mActionFlagIconIV = (ImageView) findViewById(R.id.dxs);
        mDurationTotalTv = (TextView) findViewById(R.id.dxt);
        mBottomBar = findViewById(R.id.dxq);

        setOnClickListener(this);
        mActionContainer.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mFullScreenView.setOnClickListener(this);
        setTag("_onefeed_topview");
    }

    /**
     * Example: 125000 ms gives 2 minutes and 5 seconds, "02:05". Minutes are not folded into
     * hours, so 3725000 ms shows "62:05".
     */
    private String formatTime(long time) {
        int minutes = (int) (time / 60000);
        int seconds = (int) ((time / 1000) % 60);
        String formatTime = String.format(Locale.getDefault(), "%02d", minutes)
                + ":" + String.format(Locale.getDefault(), "%02d", seconds);
        return formatTime;
    }

    /**
     * Shows or hides the control layer, the bottom bar and the title together. With force set, a
     * shown layer hides itself after AUTO_HIDE_DELAY; without it, the layer stays until something
     * hides it.
     */
    private void setLayerVisible(boolean isVisible, boolean force) {
        removeCallbacks(mHideRunnable);
        mControlLayout.setVisibility(isVisible ? VISIBLE : GONE);
        mBottomBar.setVisibility(isVisible ? VISIBLE : GONE);
        if (isVisible && force) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
        if (mVideoTitle != null) {
            mVideoTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked first so a re-attach does not register the same subscriber twice.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }

        // Needs mVideoPlayerView, so bindVideoPlayerView must come before the view is attached.
        ServiceRegistry.getService(PlayerService.class).getPlayManager().registerPlayer(mVideoPlayerView);

        // Runs 50 ms later so the parent chain up to the RecyclerView is in place. The
        // window-token check drops the work if the view was detached in between.
        TaskExecutor.getInstance().postDelayed(() -> {
            if (getWindowToken() == null) {
                return;
            }
            ServiceRegistry.getService(PlayerService.class).getPlayManager().attachListView(getContainerListView());

            if (getContext() instanceof VideoContentActivity) {
                VideoContentActivity activity = (VideoContentActivity) getContext();
                // Header video on mobile data without the activity's flag: it prepares the player
                // so it can load, and mNeedStopVideo makes updateViewState pause it as soon as it
                // reaches the playing state.
                if (!activity.isNeedAutoPlayWhen4G && mIsHeaderArea && NetworkUtils.isMobileNetwork()) {
                    mNeedStopVideo = true;
                    mVideoPlayerView.prepareAsync();
                }

                // The activity flag is used up by the first header view, so later attaches fall
                // back to the preload-and-pause path.
                if (activity.isNeedAutoPlayWhen4G && mIsHeaderArea) {
                    activity.isNeedAutoPlayWhen4G = false;
                }
            }
        }, 50);
    }

    public void bindVideoPlayerView(@NonNull VideoPlayerView videoPlayerView) {
        mVideoPlayerView = videoPlayerView;
        // Adds the listener on each call; binding the same player twice would deliver every event
        // twice.
        mVideoPlayerView.addOnPlayEventListener(mVideoEventListener);
    }

    public OnPlayCompletedListener getOnPlayCompletedListener() {
        return onPlayCompletedListener;
    }

    public void setOnPlayCompletedListener(OnPlayCompletedListener listener) {
        onPlayCompletedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the view body toggles the layer; showing it this way starts the auto-hide timer.
        if (v == this) {
            if (mControlLayout.getVisibility() == VISIBLE) {
                setLayerVisible(false, false);
            } else {
                setLayerVisible(true, true);
            }
        } else if (v == mActionContainer) {
            // Tells the click listener whether this tap asked to start playback (true) or paused a
            // playing video (false).
            boolean isTrue3GPlay = false;
            if (mVideoPlayerView.getState() == 2) {
                mVideoPlayerView.pause();
            } else {
                startPlayVideoWithCheck();
                isTrue3GPlay = true;
            }
            if (null != onPlayClickActionListener) {
                onPlayClickActionListener.onPlayClick(isTrue3GPlay);
            }
        } else if (v == mFullScreenView) {
            VideoCell videoCell = new VideoCell();
            videoCell.setOriginalUrl(mVideoUrl);

            if (getContext() instanceof VideoContentActivity) {
                TrackUtils.track(getContext(), new ClickAction()
                        .startBuild()
                        .buildID(VideoContentActivity.sGoodsId)
                        .buildZone("头部视频")
                        .buildActionType("点击全屏")
                        .commit());
            }

            // Sends the URL, current position and mute state. On return, if result data is
            // present, it seeks to the returned position, resumes only when the page reports it
            // was playing, and applies the returned mute state. Missing result data leaves the
            // player as it was.
            Router.from(getContext()).page("fullScreenVideoPage")
                    .putExtra("video_cell_url", mVideoUrl)
                    .putExtra("position", mVideoPlayerView.getCurrentPosition())
                    .putExtra("is_mute", mVideoPlayerView.isMute())
                    .startForResult((requestCode, resultCode, data) -> {
                        if (data != null) {
                            long position = data.getLongExtra(EXTRA_POSITION, 0);
                            boolean isPlaying = data.getBooleanExtra(EXTRA_IS_PLAYING, false);
                            boolean isMute = data.getBooleanExtra(EXTRA_IS_MUTE, false);
                            mVideoPlayerView.seekTo(position);
                            if (isPlaying) {
                                mVideoPlayerView.start();
                            }
                            mVideoPlayerView.setMute(isMute);
                        }
                    });
        }

    }

    /**
     * Extra keys shared with the full-screen page. The result is read with these constants, while
     * the request uses the same strings as literals.
     */
    public static final String EXTRA_VIDEO_CELL_URL = "video_cell_url";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IS_PLAYING = "is_playing";
    public static final String EXTRA_IS_MUTE = "is_mute";

    public static class OnControlListener {
    }

    /**
     * A null URL leaves the data source and position unchanged. The same URL keeps
     * mCurrentPositon, so a re-prepare resumes where it was. Either way the header flag resets to
     * false, so header callers must call setIsHeaderArea(true) after this.
     */
    public void setData(String videoUrl) {
        if (videoUrl != null) {
            if (!videoUrl.equals(mVideoUrl)) {
                mCurrentPositon = 0;
            }
            mVideoUrl = videoUrl;
            mVideoPlayerView.setDataSource(Uri.parse(videoUrl));
        }
        setIsHeaderArea(false);
    }

    public void hideFullScreenBtn() {
        mFullScreenView.setVisibility(GONE);
    }

    @Override
    public void playVideo() {
        playVideo(false);
    }

    /**
     * Marks this player as current in the play manager, then starts only when a network is
     * present, and only on Wi-Fi unless auto is set, and only if the player is not already
     * playing. Auto start skips the network confirmation; a manual start goes through
     * startPlayVideoWithCheck.
     */
    public void playVideo(boolean auto) {
        if (null != mVideoPlayerView) {
            ServiceRegistry.getService(PlayerService.class).getPlayManager().setCurrentPlayer(mVideoPlayerView.getContext(), mVideoPlayerView);
            if (NetworkUtils.isNetworkAvailable()) {
                if (NetworkUtils.isWifi() || auto) {
                    if (mVideoPlayerView.getState() != 2) {
                        if (auto && mPlayRunnable != null) {
                            mVideoPlayerView.start();
                        } else {
                            startPlayVideoWithCheck();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void stopVideo() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
    }

    /**
     * Playback waits for the network check: confirm starts the player and schedules the
     * slow-network check after DELAY_INTERVAL, and cancel pauses it.
     */
    private void startPlayVideoWithCheck() {
        if (null != mVideoPlayerView) {
            ServiceRegistry.getService(PlayerService.class).getPlayManager().setCurrentPlayer(mVideoPlayerView.getContext(), mVideoPlayerView);
        }
        NetLiveVideoHelper.checkNetworkAndPlay(getContext(), mVideoUrl, false, new PlayCheckService.PlayCheckCallback() {
            @Override
            public void onConfirm() {
                mVideoPlayerView.start();
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, DELAY_INTERVAL);
            }

            @Override
            public void onCancel() {
                mVideoPlayerView.pause();
            }
        });
    }

    /**
     * Cancels any pending slow-network check. Called when the view detaches and at the start of
     * each run.
     */
    public void removeVideoBadNetWorkHandler() {
        mVideoBadNetWorkHandler.removeCallbacks(mPlayRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the layer up with no auto-hide while the thumb is being dragged.
        setLayerVisible(true, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking in milliseconds always resumes playback, even if the video was paused, and then
        // restarts the auto-hide timer.
        mVideoPlayerView.seekTo(seekBar.getProgress());
        mVideoPlayerView.start();
        setLayerVisible(true, true);
    }

    /**
     * Forces the player visible, then sets each overlay child for the current state.
     * setLayerVisible runs first in every case, so later lines, such as the bottom bar visibility,
     * override what it set.
     */
    public void updateViewState() {
        mVideoPlayerView.setVisibility(VISIBLE);
        switch (mVideoPlayerView.getState()) {
            case 0: //未开始
                setLayerVisible(true, false);
                // The bottom bar keeps its space while hidden, so the layout does not shift when
                // playback begins.
                mBottomBar.setVisibility(INVISIBLE);
                mDurationTotalTv.setVisibility(VISIBLE);
                mActionContainer.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.bcp);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.b1x);
                }
                break;
            case 1: // 缓冲中
                setLayerVisible(true, false);
                mActionContainer.setVisibility(GONE);
                mBottomBar.setVisibility(INVISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.GONE);
                }
                break;
            case 2: // 播放中
                setLayerVisible(false, false);
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.bco);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.b1w);
                }
                mBottomBar.setVisibility(VISIBLE);
                mActionContainer.setVisibility(VISIBLE);
                mDurationTotalTv.setVisibility(INVISIBLE);
                mProgressBar.setVisibility(GONE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.GONE);
                }
                // Applies the one-time pause requested by the preload in onAttachedToWindow. If
                // the network changed to Wi-Fi meanwhile, the flag stays set.
                if (mNeedStopVideo && NetworkUtils.isMobileNetwork()) {
                    mVideoPlayerView.pause();
                    mNeedStopVideo = false;
                }
                break;
            case 3: // 暂停
                setLayerVisible(true, false);
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.bcp);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.b1x);
                }
                mDurationTotalTv.setVisibility(INVISIBLE);
                mActionContainer.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
                break;
            case 4: // 播放结束
                setLayerVisible(true, false);
                if (mIsHeaderArea) {
                    mActionFlagIconIV.setImageResource(R.drawable.bcp);
                } else {
                    mActionFlagIconIV.setImageResource(R.drawable.b1x);
                }
                mBottomBar.setVisibility(INVISIBLE);
                // Replaces the duration text with the replay prompt; setTotalDuration writes the
                // duration back.
                mDurationTotalTv.setText("重新播放");
                mDurationTotalTv.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                // The completion listener fires on every redraw while the state is ended, not only
                // on the first one.
                if (null != onPlayCompletedListener) {
                    onPlayCompletedListener.onPlayCompleted();
                }
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
                break;
            // Error state: a retry icon and the reload text, with no seek bar and no spinner.
            case 5:
                setLayerVisible(true, false);
                mActionContainer.setVisibility(VISIBLE);
                mActionFlagIconIV.setImageResource(R.drawable.bcq);
                mDurationTotalTv.setVisibility(VISIBLE);
                mDurationTotalTv.setText("网络异常，点击重新加载");
                mProgressBar.setVisibility(GONE);
                mBottomBar.setVisibility(GONE);
                if (mVideoTitle != null) {
                    mVideoTitle.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void setTotalDuration(long totalDuration) {
        mDurationTotalTv.setText(formatTime(totalDuration));
    }

    @Override
    public VideoPlayerView getCurPlayerView() {
        return mVideoPlayerView;
    }


    /**
     * Returns the first ListView or RecyclerView ancestor of the view, or null for a null view or
     * when neither is found.
     */
    public static ViewParent getParentListContainer(View view) {
        if (view == null) return null;
        ViewParent parentView = view.getParent();
        while (parentView != null) {
            if (parentView instanceof ListView) {
                return parentView;
            } else if (parentView instanceof RecyclerView) {
                return parentView;
            } else {
                parentView = parentView.getParent();
            }
        }
        return null;
    }

    @Override
    public boolean isCanPlayVideo(boolean useUpRatio) {
        boolean usable = false;

        if (getContainerListView() != null) {
            ViewGroup containerView = getContainerListView();
            int relativeTop = getRelativeTopToParentParentView(containerView, mVideoPlayerView);

            int usableHeight;
            if (relativeTop > 0) {
                usableHeight = containerView.getMeasuredHeight() - relativeTop;
            } else {
                usableHeight = mVideoPlayerView.getMeasuredHeight() - Math.abs(relativeTop);
            }

            int videoHeight = mVideoPlayerView.getMeasuredHeight();
            float ratio = (videoHeight == 0 || usableHeight <= 0) ? 0 : (float) usableHeight / videoHeight;

            float mRatio = useUpRatio ? 0.33f : 0.99f;
            usable = ratio > mRatio;
        } else {
            usable = false;
        }

        return usable;
    }

    /**
     * Cancels the pending auto-hide and returns the player to its initial state.
     */
    public void reset() {
        removeCallbacks(mHideRunnable);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.reset();
        }
    }

    public void close() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses and cancels timers before super, while the player and handler still belong to a
        // live view.
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
        if (null != mVideoPlayerView) {
            mVideoPlayerView.pause();
        }
        removeVideoBadNetWorkHandler();
        reset();
        super.onDetachedFromWindow();
    }


    /**
     * Called through the event bus on the main thread. When the network turns mobile during
     * playback, it runs the network check again with no callback, so the confirm and cancel
     * actions of startPlayVideoWithCheck are not used here.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (null == event) {
            return;
        }
        if (NetworkUtils.isMobileNetwork()) {
            if (null != mVideoPlayerView
                    && mVideoPlayerView.getState() == 2) {
                NetLiveVideoHelper.checkNetworkAndPlay(getContext(), mVideoUrl, true, null);
            }
        }
    }

    /**
     * Also points mProgressBar at a different view per mode, so later state redraws only toggle
     * that bar; the other keeps whatever visibility it last had. The new icon size is written into
     * layout params but not passed back with setLayoutParams.
     */
    public void setIsHeaderArea(boolean isHeaderArea) {
        mIsHeaderArea = isHeaderArea;
        LinearLayout.LayoutParams actionFlagIconIVParams = (LinearLayout.LayoutParams) mActionFlagIconIV.getLayoutParams();
        if (actionFlagIconIVParams == null) {
            actionFlagIconIVParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (mActionFlagIconIV != null) {
            if (isHeaderArea) {
                actionFlagIconIVParams.height = DensityUtils.dpToPx(60.0f);
                actionFlagIconIVParams.width = DensityUtils.dpToPx(60.0f);
                mActionFlagIconIV.setImageResource(R.drawable.bcp);
            } else {
                actionFlagIconIVParams.height = DensityUtils.dpToPx(45.0f);
                actionFlagIconIVParams.width = DensityUtils.dpToPx(45.0f);
                mActionFlagIconIV.setImageResource(R.drawable.b1x);
            }
        }
        if (mIsHeaderArea) {
            mProgressBar = (ProgressBar) findViewById(R.id.dxp);
        } else {
            mProgressBar = (ProgressBar) findViewById(R.id.bt7);
        }
    }

    /**
     * Unlike stopVideo, this pauses only when the player is playing, and it does not check for a
     * missing player.
     */
    public void pause() {
        if (mVideoPlayerView.getState() == 2) {
            mVideoPlayerView.pause();
        }
    }

    public void setOnControlListener(VideoContentVideoControlView.OnControlListener listener) {
        mOnControlListener = listener;
    }

    public interface OnPlayCompletedListener {
        void onPlayCompleted();
    }

    public interface OnPlayClickActionListener {
        void onPlayClick(boolean toPlay);
    }

}
