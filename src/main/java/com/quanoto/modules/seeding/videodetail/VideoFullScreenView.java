/*
 * Binds one video item to a full-screen player, an overlay mask and the right and bottom info
 * panels, and sends tracking events for playback. setData loads the source, picks a scale type and
 * shows a blurred cover. The mask's callbacks drive start, pause, seek and replay. The player's
 * callbacks feed progress back to the mask and log starts, stops and loops. Positions live in a
 * static map keyed by mId that every instance shares: pause, drag, loop and reset write it, and
 * replay and stop events read it. EventBus delivery is active only while the view is attached;
 * detaching logs a stop if the player is still playing, then resets it.
 */
package com.quanoto.modules.seeding.videodetail;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.videodetail.msg.VideoPlayMsg;
import com.quanoto.modules.seeding.videodetail.widget.LikePopView;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailBottomLayout;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailMaskLayout;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.modules.alarm.timer.ElapsedTimer;
import com.quanoto.modules.track.TrackUtils;
import app.image.params.ImageParams;
import app.core.module.network.dialog.WifiDialogHelper;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.core.base.util.UrlUtils;
import app.image2.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own attach state so that EventBus registration and the player reset follow the
 * window lifecycle. It also handles title actions when set as a TitleLayout listener.
 */
public class VideoFullScreenView extends RelativeLayout implements TitleLayout.OnTitleActionListener, View.OnAttachStateChangeListener {

    public VideoDetailMaskLayout mVideoMask;
    private VideoDetailRightLayout mRightInfoLayout;
    public VideoDetailBottomLayout mBottomLayout;
    public LikePopView mVideoDetailFeedLike;
    public VideoPlayerView mVideoPlayer;
    private QuanotoImageView mVideoCoverImg;
    public IdeaData mIdeaData;
    public VideoDetailFeedsFragment mVdfFragment;
    /**
     * Slot index given by setData; type 2 play messages update this view only when their
     * curPlayPosition matches it.
     */
    private int mPosition;
    /**
     * Key into mPlayRecorded for this view's video; every read and write of the shared map goes
     * through it.
     */
    public String mId;
    private View mBuyLayout;
    /**
     * Set the first time a loop logs completion, and cleared when a type 1 message starts
     * playback, so completion is logged once per start.
     */
    public boolean isVideoComplete;

    static {
        ReportUtil.addClassCallTime(-1427634557);
        ReportUtil.addClassCallTime(-1123765026);
        ReportUtil.addClassCallTime(-1859085092);
    }

    // Last recorded playback position per video id
    public static Map<String, Long> mPlayRecorded = new HashMap<>();
    /**
     * Zero means no prepare has happened since construction or resetVideo; onPrepared uses this to
     * log the automatic start only once per load.
     */
    public long mVideoDuration = 0;
    /**
     * Player position captured when a drag begins, reported as start_from in drag events.
     */
    public long mSeekFrom;
    /**
     * Start point reported in stop events; after a manual stop it moves to the position where that
     * stop happened.
     */
    public long mPlayerFrom;

    public VideoFullScreenView(Context context) {
        super(context);
        init();
    }

    public VideoFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this view first, so every findViewById below resolves against the inflated
     * children. The listeners set up afterwards only touch these fields when their callbacks fire.
     */
    public void init() {
        inflate(getContext(), R.layout.video_detail_full_screen_layout, this);
        addOnAttachStateChangeListener(this);
        mVideoCoverImg = (QuanotoImageView) findViewById(R.id.video_detail_feed_cover_img);
        mRightInfoLayout = (VideoDetailRightLayout) findViewById(R.id.video_detail_right_info_layout);
        mBottomLayout = (VideoDetailBottomLayout) findViewById(R.id.video_detail_bottom_info_layout);
        mVideoDetailFeedLike = (LikePopView) findViewById(R.id.video_detail_like_layout);
        mBuyLayout = findViewById(R.id.video_detail_buy_layout);
        initMask();
        initVideo();
    }

    private void initMask() {
        mVideoMask = (VideoDetailMaskLayout) findViewById(R.id.video_detail_mask_layout);
        // Starts in state 1, the same state startWithLoading sets before it calls start on the
        // player.
        mVideoMask.setPlayState(1);
        mVideoMask.setOnVideoClickListener(new VideoDetailMaskLayout.OnVideoClickListener() {
            @Override
            public void onMaskVisibilityChanged(int visibility) {
                // Any visibility other than VISIBLE, including INVISIBLE, hides the bottom panel
                // with GONE so it takes no space.
                if (visibility == VISIBLE) {
                    mBottomLayout.setVisibility(VISIBLE);
                } else {
                    mBottomLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onPlayStateClick(int state) {
                if (mIdeaData != null) {
                    // Only states 2 and 3 are tracked; clicks that report any other state are not
                    // logged.
                    if (state == 2) {
                        TrackUtils.track(getContext(), new ClickAction().startBuild()
                                .buildID(mIdeaData.getId())
                                .buildZone("播放暂停")
                                .buildActionType("播放")
                                .commit());
                    } else if (state == 3) {
                        TrackUtils.track(getContext(), new ClickAction().startBuild()
                                .buildID(mIdeaData.getId())
                                .buildZone("播放暂停")
                                .buildActionType("暂停")
                                .commit());
                    }
                }
            }

            @Override
            public void onDoubleClick(float x, float y) {
                // Centres the like animation on the tap point, clamped at 0 so it never shifts
                // past the left or top edge.
                mVideoDetailFeedLike.setTranslationX(Math.max(x - LikePopView.WidTH / 2, 0));
                mVideoDetailFeedLike.setTranslationY(Math.max(y - LikePopView.WidTH / 2, 0));
                mVideoDetailFeedLike.start();

                if (mIdeaData != null) {
                    TrackUtils.track(getContext(), new ClickAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildZone("屏幕点赞")
                            .commit());
                }
                // Likes the item by clicking the bottom panel's praise view, so the normal like
                // path runs. This happens only when the vote status is 0 and that view exists.
                if(mIdeaData!=null&&mIdeaData.getVoteStatus()==0) {
                    if (findViewById(R.id.video_detail_bottom_info_praise_layout) != null) {
                        findViewById(R.id.video_detail_bottom_info_praise_layout).performClick();
                    }
                }
            }
        });
        mVideoMask.setOnVideoStateChangeListener(new VideoDetailMaskLayout.OnVideoStateChangeListener() {
            // One timer per listener, used only to throttle seeks while dragging.
            ElapsedTimer mElapsedTimer = new ElapsedTimer();
            @Override
            public void onRetry() {
                startWithLoading();
            }

            @Override
            public void onReplay() {
                // Resumes from the recorded position. A recorded position under 10 is logged as a
                // manual restart from the beginning.
                long position = mPlayRecorded.get(mId);
                mVideoPlayer.seekTo(position);
                if (position < 10 && mIdeaData != null) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频开始播放")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("behavior", "手动从头开始")
                            .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                            .commit());
                }
                startWithLoading();
            }

            @Override
            public void onProgressChanged(int progress) {
                // Every drag callback records the position, even when the seek below is skipped,
                // so a later pause or replay uses the latest value.
                mPlayRecorded.put(mId, (long) progress);
                // Throttle seeking while the progress bar is dragged
                if(mElapsedTimer.elapsedMillis() > 500){
                    mVideoPlayer.seekTo(progress);
                    mElapsedTimer.record();
                }
                if (mIdeaData != null) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频拖动进度条")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("start_from", String.valueOf(mSeekFrom))
                            .buildExtKey("stop_at", String.valueOf(mVideoPlayer.getCurrentPosition()))
                            .commit());
                }
            }

            @Override
            public void onSeekStart() {
                // Captured before pausing so the drag event can report where the drag started.
                mSeekFrom = mVideoPlayer.getCurrentPosition();
                pauseWithMemory();
            }

            @Override
            public void onPause() {
                pauseWithMemory();
            }

            @Override
            public void onStart() {
                startWithLoading();
            }
        });
    }

    private void initVideo() {
        mVideoPlayer = (VideoPlayerView) findViewById(R.id.video_detail_player_view);
        mVideoPlayer.addOnPlayEventListener(new VideoPlayerView.OnPlayEventListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onLoop() {
                // Each loop logs a new start. The completion stop is logged only once, until
                // isVideoComplete is cleared again.
                if (mIdeaData != null) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频开始播放")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("behavior", "循环从头播放")
                            .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                            .commit());
                    if (!isVideoComplete) {
                        isVideoComplete = true;
                        TrackUtils.track(getContext(), new ResponseAction().startBuild()
                                .buildID(mIdeaData.getId())
                                .buildActionType("视频停止播放")
                                .buildZone("视频全屏播放区")
                                .buildScm(mIdeaData.getScmInfo())
                                .buildExtKey("behavior", "完播")
                                .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                                .buildExtKey("start_from", String.valueOf(mPlayerFrom))
                                .buildExtKey("stop_at", String.valueOf(mPlayRecorded.get(mId)))
                                .commit());
                    }
                }
                // Runs after the completion event has read the old recorded position as stop_at.
                // The position is then zeroed and the player restarted from the beginning.
                mPlayRecorded.put(mId, 0L);
                mVideoPlayer.start();
            }

            @Override
            public void onPlayError() {
            }

            @Override
            public void onProgress(long position) {
                // Passes the current position and playable duration, both narrowed to int, to the
                // mask's progress display.
                mVideoMask.setProgress((int) position, (int) mVideoPlayer.getPlayableDuration());
                if (mIdeaData != null && mIdeaData.getVideoInfo() != null) {
                    // Copies the position onto the shared model so other holders of the same
                    // IdeaData see how far playback got.
                    mIdeaData.getVideoInfo().setCurrentPosition(position);
                }
            }

            @Override
            public void onManualStop() {
                mVideoMask.setPlayState(3);
                if (mIdeaData != null) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频停止播放")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("behavior", "手动停止")
                            .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                            .buildExtKey("start_from", String.valueOf(mPlayerFrom))
                            .buildExtKey("stop_at", String.valueOf(mPlayRecorded.get(mId)))
                            .commit());
                }
                // Updated after the event is built, so this stop reports the old start point and
                // the next stop reports from here.
                mPlayerFrom = mPlayRecorded.get(mId);
            }

            @Override
            public void onAutoStop() {
                // Pauses first so the position is stored in the map before stop_at reads it below.
                // It then sets state 4, which a later Wi-Fi reconnect checks before resuming.
                pauseWithMemory();
                mVideoMask.setPlayState(4);
                if (mIdeaData != null) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频停止播放")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("behavior", "自动停止")
                            .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                            .buildExtKey("start_from", String.valueOf(mPlayerFrom))
                            .buildExtKey("stop_at", String.valueOf(mPlayRecorded.get(mId)))
                            .commit());
                }
            }

            @Override
            public void onPrepared() {
                // The automatic-start event is sent only before mVideoDuration is first set; later
                // prepares skip it until resetVideo zeroes the duration again.
                if (mVideoDuration == 0) {
                    TrackUtils.track(getContext(), new ResponseAction().startBuild()
                            .buildID(mIdeaData.getId())
                            .buildActionType("视频开始播放")
                            .buildZone("视频全屏播放区")
                            .buildScm(mIdeaData.getScmInfo())
                            .buildExtKey("behavior", "自动从头开始")
                            .buildExtKey("video_duration", String.valueOf(mVideoPlayer.getDuration()))
                            .commit());
                }
                mVideoDuration = mVideoPlayer.getDuration();
                mVideoMask.initMaxValue(mVideoPlayer.getDuration());
                // Waits 300 ms after prepare before switching the mask to state 2.
                mVideoMask.postDelayed(() -> onPlaying(), 300);
            }

            private void onPlaying() {
                if (mVideoMask != null) {
                    mVideoMask.setPlayState(2);
                }
            }
        });
    }

    public void onEventMainThread(VideoPlayMsg videoPlayMsg) {
        // Messages posted for a different context are ignored, so only views on the same screen
        // react.
        if (videoPlayMsg == null || videoPlayMsg.context != getContext()) return;
        switch (videoPlayMsg.type) {
            case 0:
                pauseWithMemory();
                break;
            case 1:
                // Starts only when the player is idle and data is bound; a start message while
                // playing does nothing.
                if (mIdeaData != null && mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
                    videoStart();
                    isVideoComplete = false;
                }
                break;
            case 2:
                // Replaces the data and refreshes both panels only for the view at the matching
                // position, and only when the message carries data.
                if (videoPlayMsg.curPlayPosition == mPosition) {
                    if (videoPlayMsg.getIdeaData() != null) {
                        mIdeaData = videoPlayMsg.getIdeaData();
                        mBottomLayout.setData(mIdeaData, mVdfFragment);
                        mRightInfoLayout.setData(mIdeaData, mVdfFragment);
                    }
                }
                break;
        }
    }

    @Override
    public void onTitleAction(int actionId) {
        // Only action 16 is handled. The context must be a BaseActivity or the cast throws, and
        // back is pressed only if ActivityUtils reports it valid.
        if (actionId == 16) {
            BaseActivity context = (BaseActivity) getContext();
            if (ActivityUtils.isValid(context)) {
                context.onBackPressed();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The check avoids registering twice when the view is attached again without having been
        // detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rebinds the right panel on every attach. mIdeaData may still be null if setData has not
        // run.
        mRightInfoLayout.setData(mIdeaData, mVdfFragment);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A stop is logged only if the player is still playing at detach time.
        if (mIdeaData != null && mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            TrackUtils.track(getContext(), new ResponseAction().startBuild()
                    .buildID(mIdeaData.getId())
                    .buildActionType("视频停止播放")
                    .buildZone("视频全屏播放区")
                    .buildScm(mIdeaData.getScmInfo())
                    .buildExtKey("behavior", "自动停止")
                    .buildExtKey("video_duration", String.valueOf(mVideoDuration))
                    .buildExtKey("start_from", String.valueOf(mPlayerFrom))
                    .buildExtKey("stop_at", String.valueOf(mPlayRecorded.get(mId)))
                    .commit());
        }
        // Zeroes the duration so the next prepare logs a fresh start, and sets this id's recorded
        // position back to 0.
        resetVideo();
    }

    public void setData(VideoDetailFeedsFragment vdfFragment, IdeaData data, int position) {
        mVdfFragment = vdfFragment;
        mPosition = position;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.getIntent() != null) {
                activity.getIntent().getIntExtra("source", 0);
            }
        }
        // Data without video info is ignored, so the previous item, if any, stays bound.
        if (data != null && data.getVideoInfo() != null) {
            mIdeaData = data;
            mBottomLayout.setData(mIdeaData, mVdfFragment);
            mVideoMask.setData(mIdeaData);
            if (!StringUtils.isEmpty(mIdeaData.getVideoInfo().getOriginalUrl())) {
                mVideoPlayer.setDataSource(Uri.parse(mIdeaData.getVideoInfo().getOriginalUrl()));
                int height = mIdeaData.getVideoInfo().getHeight();
                int width = mIdeaData.getVideoInfo().getWidth();
                // A missing height or width falls back to FIT_CENTER. Otherwise h is half the
                // leftover vertical space at full screen width. Example: screen 1080×2160 and
                // video 720 wide by 1280 high gives scale = 1080*1280/720 = 1920 and h = 120. If
                // dp2px(60) is 180, then 120 < 180 and CENTER_CROP fills the small bars.
                if (height == 0 || width == 0) {
                    mVideoPlayer.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    int scale = DensityUtils.getScreenWidth() * height / width;
                    int h = (DensityUtils.getScreenHeight(getContext()) - scale) / 2;
                    if (h != 0 && h < DensityUtils.dp2px(60)) {
                        mVideoPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        mVideoPlayer.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            }

            // Dims the blurred cover with a mostly opaque black filter so the overlay stays
            // readable.
            mVideoCoverImg.setColorFilter(0xcc000000);
            ImageLoaderManager.loadBlurredImage(mVideoCoverImg, getBlurUrl(mIdeaData.getVideoInfo().getCoverUrl()), 10, 20, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(getContext()));
        }
    }

    /**
     * Notifies the fragment's guide, puts the mask in state 1, then starts the player. Retry,
     * replay, start and reconnect all use this path.
     */
    public void startWithLoading() {
        if (mVdfFragment != null) {
            mVdfFragment.onGuideShow();
        }
        mVideoMask.setPlayState(1);
        mVideoPlayer.start();
    }

    private void videoStart() {
        if (mIdeaData != null && mIdeaData.getVideoInfo() != null) {
            // Process state 2 puts the mask in state 5 and does not start playback.
            if (mIdeaData.getProcessState() == 2) {
                mVideoMask.setPlayState(5);
            } else {
                // Off Wi-Fi, the dialog is shown unless it was confirmed within the last 24 hours
                // (86,400,000 ms). Only confirming stores the time, so after a cancel the next
                // start asks again.
                if (!NetworkUtils.isWifi() && (System.currentTimeMillis() - PreferenceUtils.getLong("show_no_wifi_dialog", 0)) > 24 * 60 * 60 * 1000) {
                    mVideoMask.setPlayState(0);
                    WifiDialogHelper.show(mVideoPlayer.getContext(), mIdeaData.getVideoInfo().getOriginalUrl(),
                            false, new WifiDialogHelper.Callback() {
                                @Override
                                public void onConfirm() {
                                    startWithLoading();
                                    PreferenceUtils.putLong("show_no_wifi_dialog", System.currentTimeMillis());
                                }

                                @Override
                                public void onCancel() {
                                    if (mVdfFragment != null) {
                                        mVdfFragment.onGuideShow();
                                    }
                                }
                            });
                } else {
                    startWithLoading();
                }
            }
        }
    }

    public void pauseWithMemory() {
        // Stores the mask's progress, not the player's position, under mId before pausing.
        mPlayRecorded.put(mId, (long) mVideoMask.getProgress());
        mVideoPlayer.pause();
    }


    /**
     * The duration is cleared even if there is no player; the recorded position and the player are
     * reset only when a player exists.
     */
    private void resetVideo() {
        mVideoDuration = 0;
        if (mVideoPlayer != null) {
            mPlayRecorded.put(mId, 0L);
            mVideoPlayer.reset();
        }
    }

    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        if (message.mWhat == 100) {
            ServiceRegistry.getService(AccountService.class).isLogin();
        }
    }

    public void onEventMainThread(NetworkChangeEvent message) {
        if (message != null) {
            if (mIdeaData != null && mIdeaData.getVideoInfo() != null) {
                // When a connection is made, a non-Wi-Fi network shows the dialog without a
                // callback. On Wi-Fi, playback resumes only if the mask is in state 4, which
                // onAutoStop sets.
                if (message.getNetworkState() == NetworkInfo.State.CONNECTED) {
                    if (!NetworkUtils.isWifi()) {
                        WifiDialogHelper.show(mVideoPlayer.getContext(), mIdeaData.getVideoInfo().getOriginalUrl(), true, null);
                    } else {
                        if (mVideoMask.getPlayState() == 4) {
                            startWithLoading();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds blur parameters for the URL and appends them as a query to what UrlUtils.getBaseUrl
     * returns. The radius 10 and sigma 20 match the values passed to loadBlurredImage.
     */
    private static String getBlurUrl(String url) {
        ImageParams builder = ImageParamsHelper.createBuilderForUrl(url);
        builder.blurEnabled = true;
        builder.blurRadius = 10;
        builder.blurSigma = 20;
        String params = builder.build();
        String baseUrl = UrlUtils.getBaseUrl(url);
        return baseUrl + "?" + params;
    }
}
