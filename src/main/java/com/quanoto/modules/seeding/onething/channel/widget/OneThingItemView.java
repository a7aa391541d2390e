/*
 * A full-screen list item that plays one product video, with its cover, tap mask, progress bar,
 * bottom goods info and like animation. init inflates the layout and wires the mask. setData binds
 * an OneThingSimple and the fragment, and addPlayerView moves in a shared KLPlayerView and hooks
 * its state callbacks. Playback starts through videoStart, which may first ask before using mobile
 * data, and stops through pauseWithMemory, EventBus VideoPlayMsg events or detaching. The player
 * callbacks keep duration, furthest position, exposure time and pause position in fields, and
 * report them as tracking actions on pause, completion and detach.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.seeding.onething.channel.OneThingFragment;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.videodetail.msg.VideoPlayMsg;
import com.quanoto.modules.seeding.videodetail.widget.LikePopView;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.video.models.VideoCell;
import com.bradelor.player.KLPlayerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.base.handler.WeakHandler;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.core.module.buy.BuyService;
import app.core.module.feed.video.playnext.OnPlayNextChangedListener;
import app.core.module.feed.video.playnext.stats.ExposureStats;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.track.TrackUtils;
import app.core.module.network.dialog.WifiDialogHelper;
import com.bradelor.player.play.PlayerStateListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneThingItemView extends FrameLayout implements OnPlayNextChangedListener, WeakHandler.MessageCallback, PlayerStateListener {
    /**
     * A 34 dp offset, converted to pixels once in the static block when the class loads.
     */
    public static final float TRANS_Y;
    /**
     * Guards enhanceGoods and weakenGoods so each one only changes the views when the state
     * actually flips.
     */
    private boolean isEnhanceGoods;
    /**
     * True while the mobile-data dialog is open, so that repeated videoStart calls do not stack
     * dialogs. Both dialog callbacks clear it.
     */
    public boolean isUseMobileDataHint;
    /**
     * Set by videoCompleted and cleared when a type-1 VideoPlayMsg restarts playback. onError
     * reads it to decide whether an error counts as a completion.
     */
    public boolean isVideoComplete;
    private OneThingBottomView mBottomLayout;
    private FrameLayout mBuyLayout;
    /**
     * Wall-clock start of the current exposure. It is reset on attach and on every type-1
     * VideoPlayMsg, and subtracted from the current time when watch time is reported.
     */
    public long mExposureStartTime;
    public OneThingSimple mIdeaData;
    private OnContentVisibleChangedListener mListener;
    private LiveGuideView mLiveGuideView;
    /**
     * Furthest playback position seen, in ms. It only grows through Math.max until videoCompleted
     * sets it to the duration.
     */
    public long mMaxVideoPlayTime;
    private int mPage;
    public OneThingParentView mParentLayout;
    /**
     * Set just before a pause the user asked for. The player's onPause reads it, skips that one
     * watch-time report and clears it.
     */
    public boolean mPauseVideoByUser;
    /**
     * Position captured when the player pauses. It is reset to 0 when playback stops or completes.
     */
    public long mPlayerFrom;
    private int mPosition;
    public ProgressBar mProgressBar;
    public WeakHandler mSafeHandler;
    /**
     * Position at which the user started dragging the seek bar.
     */
    public long mSeekFrom;
    /**
     * True while the user drags the seek bar. The player's onPause skips the watch-time report
     * while it is set.
     */
    public boolean mSeekVideoByUser;
    public OneThingFragment mVdfFragment;
    public QuanotoImageView mVideoCoverImg;
    public LikePopView mVideoDetailFeedLike;
    /**
     * Video length in ms. It stays 0 after addPlayerView until the player's first
     * onPlayedFirstTime callback fills it in.
     */
    public long mVideoDuration;
    public OneThingMaskLayout mVideoMask;
    public KLPlayerView mVideoPlayer;
    public FrameLayout mVideoPlayerContainer;

    static {
        ReportUtil.addClassCallTime(-938502003);
        ReportUtil.addClassCallTime(-612648924);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(-1917246900);
        TRANS_Y = DensityUtils.dpToPx(34.0f);
    }

    /**
     * Each of the three constructors calls init after super, so the inflation and view lookups
     * happen whichever way the view is created.
     */
    public OneThingItemView(Context context) {
        super(context);
        init();
    }

    public OneThingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public OneThingItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Used as the delayed runnable in enhanceGoods to bring the progress bar back.
     */
    private void showProgressBar() {
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar right away and brings it back 500 ms later through a post on the bar
     * itself. The bottom layout switches to its enhanced mode with its content set to 8, the value
     * of View.GONE. Because of the flag, a second call before weakenGoods does nothing.
     */
    private void enhanceGoods() {
        if (!this.isEnhanceGoods) {
            this.isEnhanceGoods = true;
            this.mProgressBar.setVisibility(View.INVISIBLE);
            this.mProgressBar.postDelayed(new Runnable() {
                public final void run() {
                    OneThingItemView.this.showProgressBar();
                }
            }, 500);
            this.mBottomLayout.setEnhanceGoods(this.isEnhanceGoods);
            this.mBottomLayout.setContentVisibility(8);
        }
    }

    /**
     * Looks up the bottom info, buy container and progress bar. init calls it before initMask,
     * whose callbacks use mProgressBar.
     */
    private void initBottom() {
        this.mBottomLayout = (OneThingBottomView) findViewById(R.id.video_detail_video_bottom_info_layout);
        this.mBuyLayout = (FrameLayout) findViewById(R.id.c_name);
        this.mProgressBar = (ProgressBar) findViewById(R.id.one_thing_progress);
    }

    /**
     * Collects goods id, item id, praise text, scm info, interest tags and the fragment mark into
     * a JSONObject. A JSONException is printed and the object is left partly filled. The
     * BuyService lookup happens before any of this.
     */
    private void initBuy(OneThingSimple oneThingSimple) {
        BuyService buyService = ServiceRegistry.getService(BuyService.class);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("goodsId", oneThingSimple.getGoodsId());
            jSONObject.put("oneId", oneThingSimple.getId());
            jSONObject.put("goodsDesc", oneThingSimple.getPublicPraise());
            jSONObject.put("scmInfo", oneThingSimple.getUtScm());
            jSONObject.put("goodsInterestTagList", oneThingSimple.getGoodsInterestTagList());
            OneThingFragment oneThingFragment = this.mVdfFragment;
            // setData assigns mVdfFragment before it calls initBuy, so on that path the fragment
            // is set. The empty-string fallback covers any other caller.
            jSONObject.put("biMark", oneThingFragment != null ? oneThingFragment.getMark() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mask's starting play state to 2, then routes its tap, seek and progress callbacks
     * into this view and the player.
     */
    private void initMask() {
        this.mVideoMask = (OneThingMaskLayout) findViewById(R.id.one_thing_mask);
        this.mVideoMask.setPlayState(2);
        this.mVideoMask.setOnVideoClickListener(new OneThingMaskLayout.OnVideoClickListener() {
            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoClickListener
            public void onPlayStateChanged(int playState) {
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoClickListener
            public void onProgressTypeChanged(int progressType) {
                // Progress type 0 shows both the progress bar and the parent content. Any other
                // value hides the bar (INVISIBLE, so it keeps its space) and passes 8 to the
                // parent content.
                if (progressType == 0) {
                    OneThingItemView.this.mProgressBar.setVisibility(View.VISIBLE);
                    OneThingItemView.this.mParentLayout.setContentVisibility(0);
                } else {
                    OneThingItemView.this.mProgressBar.setVisibility(View.INVISIBLE);
                    OneThingItemView.this.mParentLayout.setContentVisibility(8);
                }
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoClickListener
            public void onVideoTouch(float x, float y) {
                // Centres the like pop on the touch point by subtracting half of
                // LikePopView.WidTH, clamped at 0 so it never goes off the top or left. For
                // example, with WidTH 200 a touch at x=50 gives 50-100=-50, clamped to 0, and a
                // touch at x=300 gives 200.
                OneThingItemView.this.mVideoDetailFeedLike.setTranslationX(Math.max(x - ((float) (LikePopView.WidTH / 2)), 0.0f));
                OneThingItemView.this.mVideoDetailFeedLike.setTranslationY(Math.max(y - ((float) (LikePopView.WidTH / 2)), 0.0f));
                OneThingItemView.this.mVideoDetailFeedLike.start();
                // A tap on the video also presses the like button, but only when the vote status
                // is 0 and the like view is in the hierarchy. performClick runs that button's own
                // click handling.
                if (OneThingItemView.this.mIdeaData != null && OneThingItemView.this.mIdeaData.getVoteStatus() == 0 && OneThingItemView.this.findViewById(R.id.video_detail_right_like_tv) != null) {
                    OneThingItemView.this.findViewById(R.id.video_detail_right_like_tv).performClick();
                }
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoClickListener
            public void onProgressUpdated(int progress, int secondaryProgress) {
                OneThingItemView.this.mProgressBar.setProgress(progress);
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoClickListener
            public void onMaxValueChanged(long maxValue) {
                // The long maximum is cast to int, so only durations up to Integer.MAX_VALUE ms
                // carry over unchanged.
                OneThingItemView.this.mProgressBar.setMax((int) maxValue);
            }
        });
        this.mVideoMask.setOnVideoStateChangeListener(new OneThingMaskLayout.OnVideoStateChangeListener() {
            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onStart() {
                // Both the start tap and the centre text tap go through videoStart, so the
                // processing-state and mobile-data checks apply to each.
                OneThingItemView.this.videoStart();
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onPause() {
                OneThingItemView oneThingItemView = OneThingItemView.this;
                // The flag is set before pausing so that the player's onPause, which pause
                // triggers, knows the user caused it and skips the watch-time report.
                oneThingItemView.mPauseVideoByUser = true;
                oneThingItemView.pauseWithMemory();
                OneThingItemView oneThingItemView2 = OneThingItemView.this;
                // The video_pause exposure is only sent when an item is bound, because the scm
                // comes from mIdeaData.
                if (oneThingItemView2.mIdeaData != null) {
                    TrackUtils.sendAction(oneThingItemView2.getContext(), new UTExposureAction().startBuild().buildUTBlock("video_pause").builderUTPosition("-").buildUTScm(OneThingItemView.this.mIdeaData.getUtScm()).commit());
                }
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onCenterTvClick() {
                OneThingItemView.this.videoStart();
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                OneThingItemView oneThingItemView = OneThingItemView.this;
                if (oneThingItemView.mVideoPlayer != null) {
                    // The drag flag is cleared before seeking, so a pause that follows the seek is
                    // reported normally again.
                    oneThingItemView.mSeekVideoByUser = false;
                    oneThingItemView.mVideoPlayer.seekTo((long) seekBar.getProgress());
                }
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While paused, each progress change seeks at once so the frame follows the thumb.
                // While playing, the seek waits for onStopTrackingTouch.
                if (!OneThingItemView.this.mVideoPlayer.isPlaying()) {
                    OneThingItemView.this.mVideoPlayer.seekTo((long) progress);
                }
            }

            @Override // com.quanoto.modules.seeding.onething.channel.widget.OneThingMaskLayout.OnVideoStateChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
                OneThingItemView oneThingItemView = OneThingItemView.this;
                if (oneThingItemView.mVideoPlayer != null) {
                    oneThingItemView.mSeekVideoByUser = true;
                    // Records where the drag began. This only happens when a player is attached.
                    oneThingItemView.mSeekFrom = oneThingItemView.mVideoPlayer.getCurrentPosition();
                }
            }
        });
    }

    private void weakenGoods() {
        if (this.isEnhanceGoods) {
            this.isEnhanceGoods = false;
            this.mBottomLayout.setEnhanceGoods(this.isEnhanceGoods);
            this.mBottomLayout.setContentVisibility(0);
        }
    }

    /**
     * Adopts a player view that can be shared across items. It detaches the player from any old
     * parent first, because a view can only have one parent. It inserts it at index 0 so the mask
     * and other overlays stay on top, and it replaces all earlier state listeners so callbacks
     * meant for a previous item no longer fire. A null player is ignored.
     */
    public void addPlayerView(KLPlayerView kLPlayerView) {
        if (kLPlayerView != null) {
            // Resetting the duration lets onPlayedFirstTime record the new video's length.
            this.mVideoDuration = 0;
            this.mVideoPlayer = kLPlayerView;
            if (this.mVideoPlayer.getParent() != null) {
                ((ViewGroup) this.mVideoPlayer.getParent()).removeView(this.mVideoPlayer);
            }
            this.mVideoPlayerContainer.addView(this.mVideoPlayer, 0, new FrameLayout.LayoutParams(-1, -1));
            this.mVideoPlayer.clearOnPlayerStateListener();
            this.mVideoPlayer.addOnPlayerStateListener(new PlayerStateListener() {
                @Override // app.ui.player.listener.PlayerStateListener
                public void onRenderedFirstFrame(int width, int height) {
                    PlayerStateListener.super.onRenderedFirstFrame(width, height);
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onPlaying(long position, long duration) {
                    // Positions and durations in ms are cast to int for the mask.
                    OneThingItemView.this.mVideoMask.setProgress((int) position, (int) duration);
                    if (OneThingItemView.this.mIdeaData != null) {
                        VideoCell videoInfo = OneThingItemView.this.mIdeaData.getVideoInfo();
                        boolean z = true;
                        if (videoInfo != null) {
                            OneThingItemView.this.mIdeaData.getVideoInfo().setCurrentPosition(position);
                            // Once playback passes 10000 ms, the black-card layer is marked as
                            // shown, which happens only once per item. Message 0 is then sent to
                            // mSafeHandler with a 10000 ms delay; detaching clears pending
                            // messages.
                            if (!OneThingItemView.this.mIdeaData.isShowBlackCardLayer() && position > 10000) {
                                OneThingItemView.this.mIdeaData.setShowBlackCardLayer(true);
                                OneThingItemView.this.mSafeHandler.sendEmptyMessageDelayed(0, 10000);
                            }
                        }
                        if (OneThingItemView.this.mIdeaData.getAnimationConfig() != null) {
                            // The play-next hint is wanted when the time left is below the
                            // configured countdown. For example, with a duration of 30000,
                            // position 27000 and countdown 5000, 3000 is less than 5000, so z
                            // stays true. Position 20000 leaves 10000, so z is false. Before
                            // onPlayedFirstTime the duration is 0, so the difference is negative
                            // and z is true.
                            if (OneThingItemView.this.mVideoDuration - position >= OneThingItemView.this.mIdeaData.getAnimationConfig().getNextHintCountDownMillisecond()) {
                                z = false;
                            }
                            OneThingItemView.this.mVdfFragment.setTimeToShowPlayNextHint(z);
                        }
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onBuffering(boolean prepared, long bitrate) {
                    if (OneThingItemView.this.mIdeaData == null) {
                        return;
                    }
                    // Items in process state 2 keep the mask state that videoStart gave them.
                    // Buffering neither changes it nor records a stat.
                    if (OneThingItemView.this.mIdeaData.getProcessState() != 2) {
                        OneThingItemView.this.mVideoMask.setPlayState(1);
                        ExposureStats.recordBuffering(OneThingItemView.this.mIdeaData.getId());
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onError(int errorCode) {
                    // With the network up, error code 0 on a video not yet complete is treated as
                    // the end of the video: the player rewinds to 0 and the completion path runs.
                    // Any other case shows error state 4 on the mask.
                    if (NetworkUtils.isNetworkAvailable() && errorCode == 0) {
                        OneThingItemView oneThingItemView = OneThingItemView.this;
                        if (!oneThingItemView.isVideoComplete) {
                            oneThingItemView.mVideoPlayer.seekTo(0);
                            OneThingItemView.this.videoCompleted();
                            return;
                        }
                    }
                    OneThingItemView.this.mVideoMask.setPlayState(4);
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onStart() {
                    OneThingItemView.this.mVideoMask.setPlayState(2);
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onPause() {
                    KLPlayerView kLPlayerView;
                    if (OneThingItemView.this.mIdeaData == null) {
                        return;
                    }
                    // Like buffering, process state 2 leaves the mask and statistics alone.
                    if (OneThingItemView.this.mIdeaData.getProcessState() != 2) {
                        OneThingItemView.this.mVideoMask.setPlayState(3);
                        OneThingItemView oneThingItemView = OneThingItemView.this;
                        if (oneThingItemView.mVideoPlayer != null) {
                            oneThingItemView.mPlayerFrom = oneThingItemView.mVideoPlayer.getCurrentPosition();
                            OneThingItemView oneThingItemView2 = OneThingItemView.this;
                            // A system pause reports watch time and play exposure, unless the user
                            // is dragging the seek bar. A user pause only clears the flag, so the
                            // next system pause reports again. The exposure time here is in ms, as
                            // a float.
                            if (!oneThingItemView2.mPauseVideoByUser) {
                                if (!(oneThingItemView2.mIdeaData == null || (kLPlayerView = OneThingItemView.this.mVideoPlayer) == null || OneThingItemView.this.mSeekVideoByUser)) {
                                    OneThingItemView.this.mMaxVideoPlayTime = Math.max(OneThingItemView.this.mMaxVideoPlayTime, kLPlayerView.getCurrentPosition());
                                    long currentTimeMillis = System.currentTimeMillis();
                                    OneThingItemView oneThingItemView3 = OneThingItemView.this;
                                    float f = (float) (currentTimeMillis - oneThingItemView3.mExposureStartTime);
                                    TrackUtils.sendAction(oneThingItemView3.getContext(), new UTResponseAction().startBuild().buildUTBlock("video_time").builderUTPosition("-").buildUTScm(OneThingItemView.this.mIdeaData.getUtScm()).buildUTKey("totaltime", String.valueOf(OneThingItemView.this.mVideoDuration)).buildUTKey("exposuretime", String.valueOf(f)).buildUTKey("maxplaytime", String.valueOf(OneThingItemView.this.mMaxVideoPlayTime)).commit());
                                    TrackUtils.sendAction(OneThingItemView.this.getContext(), new UTExposureAction().startBuild().buildUTBlock("video_play").builderUTPosition("-").buildUTScm(OneThingItemView.this.mIdeaData.getUtScm()).buildUTKey("exposuretime", String.valueOf(f)).commit());
                                }
                            } else {
                                oneThingItemView2.mPauseVideoByUser = false;
                            }
                            OneThingItemView oneThingItemView4 = OneThingItemView.this;
                            // The position is read again after the reports, so mPlayerFrom holds
                            // the latest pause position.
                            oneThingItemView4.mPlayerFrom = oneThingItemView4.mVideoPlayer.getCurrentPosition();
                        }
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onStop(boolean completed) {
                    OneThingItemView oneThingItemView = OneThingItemView.this;
                    oneThingItemView.mPlayerFrom = 0;
                    // completed true marks a natural end; otherwise the stop only resets the resume
                    // position.
                    if (completed) {
                        oneThingItemView.videoCompleted();
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onPlayedFirstTime(long duration) {
                    OneThingItemView oneThingItemView = OneThingItemView.this;
                    // Only the first start after addPlayerView sets the duration, the mask maximum
                    // and the first-play stat. A later call keeps them.
                    if (oneThingItemView.mVideoDuration == 0) {
                        oneThingItemView.mVideoDuration = duration;
                        oneThingItemView.mVideoMask.initMaxValue(duration);
                        ExposureStats.recordPlayedFirstTime(OneThingItemView.this.mIdeaData.getId());
                    }
                    OneThingItemView oneThingItemView2 = OneThingItemView.this;
                    // The cover image moves to index 0 of the container, which pushes the player
                    // to index 1. The FrameLayout then draws the player over the cover. The cover
                    // is first removed from wherever it is, because addView needs a view with no
                    // parent.
                    if (oneThingItemView2.mVideoPlayerContainer.indexOfChild(oneThingItemView2.mVideoCoverImg) != 0) {
                        if (OneThingItemView.this.mVideoCoverImg.getParent() != null) {
                            ((ViewGroup) OneThingItemView.this.mVideoCoverImg.getParent()).removeView(OneThingItemView.this.mVideoCoverImg);
                        }
                        OneThingItemView oneThingItemView3 = OneThingItemView.this;
                        oneThingItemView3.mVideoPlayerContainer.addView(oneThingItemView3.mVideoCoverImg, 0, new FrameLayout.LayoutParams(-1, -1));
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onPlayedFirstTime(int width, int height, long duration) {
                    PlayerStateListener.super.onPlayedFirstTime(width, height, duration);
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // Compares the video's height/width ratio (height / width) to the screen's. A 720x1280
                    // video on a 1080x2340 screen gives 1.778 / 2.167 ≈ 0.82, which is at least
                    // 0.8, so mode 2. A 1920x1080 video gives about 0.26, so mode 5. This is float
                    // math, so width == 0 does not throw: a positive height yields Infinity (mode 2) and
                    // 0/0 yields NaN (mode 5).
                    if (((((float) height) / ((float) width)) / (((float) DensityUtils.getScreenHeight(OneThingItemView.this.getContext())) / DensityUtils.getScreenWidth())) - 0.8f >= 0.0f) {
                        OneThingItemView.this.mVideoPlayer.updateAspectRatio(2);
                    } else {
                        OneThingItemView.this.mVideoPlayer.updateAspectRatio(5);
                    }
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onError(int errorCode, String message) {
                    PlayerStateListener.super.onError(errorCode, message);
                }

                @Override // app.ui.player.listener.PlayerStateListener
                public void onRelease() {
                }
            });
        }
    }

    public int getPage() {
        return this.mPage;
    }

    /**
     * Inflates the item layout into this view. That must happen before any findViewById call, so
     * it comes first. The cover gets a solid colour placeholder and no fade.
     */
    public void init() {
        FrameLayout.inflate(getContext(), R.layout.one_thing_item_view, this);
        this.mVideoCoverImg = (QuanotoImageView) findViewById(R.id.one_thing_cover);
        this.mVideoCoverImg.getHierarchy().setPlaceholderImage(new ColorDrawable(-16777216));
        this.mVideoCoverImg.getHierarchy().setFadeDuration(0);
        this.mVideoPlayerContainer = (FrameLayout) findViewById(R.id.one_thing_player_container);
        this.mVideoDetailFeedLike = (LikePopView) findViewById(R.id.pick_up_notice);
        this.mParentLayout = (OneThingParentView) findViewById(R.id.one_thing_parent);
        initBottom();
        initMask();
        // The handler is created here so that detaching can always clear its messages.
        this.mSafeHandler = new WeakHandler(this);
        // Match-parent RecyclerView layout params (-1 is MATCH_PARENT) make each item fill the
        // list viewport.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        this.mLiveGuideView = (LiveGuideView) findViewById(R.id.one_thing_live_guide);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mVdfFragment.setOnPlayNextChangedListener(this);
        this.mExposureStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Watch time is only reported if the video is still playing when the view leaves the
        // window. Times are in ms.
        if (this.mIdeaData != null && this.mVideoPlayer != null && this.mVideoPlayer.isPlaying()) {
            this.mMaxVideoPlayTime = Math.max(this.mMaxVideoPlayTime, this.mVideoPlayer.getCurrentPosition());
            long currentTimeMillis2 = System.currentTimeMillis() - this.mExposureStartTime;
            TrackUtils.sendAction(getContext(), new UTResponseAction().startBuild().buildUTBlock("video_time").builderUTPosition("-").buildUTScm(this.mIdeaData.getUtScm()).buildExtKey("totaltime", String.valueOf(this.mVideoDuration)).buildExtKey("exposuretime", String.valueOf(currentTimeMillis2)).buildExtKey("maxplaytime", String.valueOf(this.mMaxVideoPlayTime)).commit());
            TrackUtils.sendAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("video_play").builderUTPosition("-").buildUTScm(this.mIdeaData.getUtScm()).buildUTKey("exposuretime", String.valueOf(currentTimeMillis2)).commit());
        }
        // Teardown: resets the progress and mask, drops the handler's pending messages, hides the
        // play-next hint and undoes enhanced goods. The next bind then starts from a clean state.
        ProgressBar progressBar = this.mProgressBar;
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        this.mVideoMask.setPlayState(2);
        this.mSafeHandler.removeCallbacksAndMessages(null);
        this.mVdfFragment.setTimeToShowPlayNextHint(false);
        weakenGoods();
    }

    /**
     * Handles VideoPlayMsg on the main thread, dispatched by type. Type 0 pauses only the item
     * whose Context matches this view's. Type 1 always restarts the exposure clock, then starts
     * this item if the Context matches and the player is idle, and pauses it otherwise. Type 2
     * rebinds the bottom layout with the message's data, cast to OneThingSimple.
     */
    public void onEventMainThread(VideoPlayMsg videoPlayMsg) {
        if (videoPlayMsg != null) {
            int i = videoPlayMsg.type;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2 && videoPlayMsg.mIdeaData != null) {
                        this.mBottomLayout.setData((OneThingSimple) videoPlayMsg.mIdeaData, this.mVdfFragment);
                    }
                } else {
                    this.mExposureStartTime = System.currentTimeMillis();
                    // Contexts are compared by reference, so only views in the same Activity
                    // instance count as the target.
                    if (videoPlayMsg.context == getContext()) {
                        if (this.mIdeaData != null && this.mVideoPlayer != null && !this.mVideoPlayer.isPlaying()) {
                            videoStart();
                            this.isVideoComplete = false;
                        }
                    } else {
                        pauseWithMemory();
                    }
                }
            } else if (videoPlayMsg.context == getContext()) {
                pauseWithMemory();
            }
        }
    }

    /**
     * Only pauses the player. The resume position is captured by the player listener's onPause
     * into mPlayerFrom.
     */
    public void pauseWithMemory() {
        KLPlayerView kLPlayerView = this.mVideoPlayer;
        if (kLPlayerView != null) {
            kLPlayerView.pause();
        }
    }

    public void scrollToPage(int i) {
    }

    /**
     * The position is always stored. The binding happens only when the fragment, the item and its
     * video info are all non-null, so mIdeaData is never set without video info. On any null input
     * the view keeps whatever it was bound to before.
     */
    public void setData(OneThingFragment oneThingFragment, OneThingSimple oneThingSimple, int position) {
        this.mPosition = position;
        if (oneThingFragment != null && oneThingSimple != null && oneThingSimple.getVideoInfo() != null) {
            this.mVdfFragment = oneThingFragment;
            this.mIdeaData = oneThingSimple;
            this.mParentLayout.setData(oneThingSimple, oneThingFragment);
            this.mVideoMask.setData(oneThingSimple);
            initBuy(oneThingSimple);
            this.mVideoCoverImg.getHierarchy().setOverlayImage(new ColorDrawable(-1728053248));
            // The blurred cover is loaded at one tenth of the screen size, for example 108 by 234
            // on a 1080x2340 screen.
            ImageLoaderManager.loadBlurredImage(this.mVideoCoverImg, this.mIdeaData.getVideoInfo().getCoverUrl(), 10, 10, DensityUtils.getScreenWidth() / 10, DensityUtils.getScreenHeight(getContext()) / 10);
        }
    }

    public void setOnContentVisibleChangedListener(OnContentVisibleChangedListener onContentVisibleChangedListener) {
        this.mListener = onContentVisibleChangedListener;
    }

    /**
     * Tells the fragment through onGuideShow, then starts a player that is not already playing.
     * Sources of type 2 show mask state 2 at once. Any other or unknown source shows loading state
     * 1 until onStart sets state 2.
     */
    public void startWithLoading() {
        OneThingFragment oneThingFragment = this.mVdfFragment;
        if (oneThingFragment != null) {
            oneThingFragment.onGuideShow();
        }
        KLPlayerView kLPlayerView = this.mVideoPlayer;
        if (kLPlayerView != null && !kLPlayerView.isPlaying()) {
            // Each step of the config and source chain is checked for null, and a missing step
            // falls through to state 1.
            if (this.mVideoPlayer.getPlayerConfig() == null || this.mVideoPlayer.getPlayerConfig().getKLPlayerSource() == null || this.mVideoPlayer.getPlayerConfig().getKLPlayerSource().getSourceType() != 2) {
                this.mVideoMask.setPlayState(1);
            } else {
                this.mVideoMask.setPlayState(2);
            }
            this.mVideoPlayer.start();
        }
    }

    /**
     * Ends a playback. It records the furthest position, reports watch time and an addtocart click
     * in seconds, then reports video_finish. The fragment then either scrolls to the next item or
     * loops this video from 0. mVdfFragment must be set, because it is used without a check.
     */
    public void videoCompleted() {
        // The maximum play time starts at the full duration. The Math.max below only raises it if
        // the player's position is further.
        this.mMaxVideoPlayTime = this.mVideoDuration;
        this.mPlayerFrom = 0;
        OneThingSimple oneThingSimple = this.mIdeaData;
        if (oneThingSimple != null && !this.isVideoComplete) {
            this.isVideoComplete = true;
        }
        if (!(this.mIdeaData == null || this.mVideoPlayer == null)) {
            this.mMaxVideoPlayTime = Math.max(this.mMaxVideoPlayTime, this.mVideoPlayer.getCurrentPosition());
            // Elapsed time is converted from ms to seconds. For example, 45500 ms becomes 45.5.
            // totaltime and maxplaytime are divided the same way.
            float currentTimeMillis = (System.currentTimeMillis() - this.mExposureStartTime) / 1000.0f;
            TrackUtils.sendAction(getContext(), new UTResponseAction().startBuild().buildUTBlock("video_time").builderUTPosition("-").buildUTScm(this.mIdeaData.getUtScm()).buildUTKey("totaltime", String.valueOf(((float) this.mVideoDuration) / 1000.0f)).buildUTKey("exposuretime", String.valueOf(currentTimeMillis)).buildUTKey("maxplaytime", String.valueOf(((float) this.mMaxVideoPlayTime) / 1000.0f)).commit());
            TrackUtils.sendAction(getContext(), new UTClickAction().startBuild().buildUTBlock("addtocart").builderUTPosition("-").buildUTScm(this.mIdeaData.getUtScm()).buildUTKey("exposuretime", String.valueOf(currentTimeMillis)).commit());
        }
        if (oneThingSimple != null) {
            TrackUtils.sendAction(getContext(), new UTResponseAction().startBuild().buildUTBlock("video_finish").buildUTScm(this.mIdeaData.getUtScm()).builderUTPosition("-").commit());
        }
        // If getLastPlayNextState is true, the fragment moves on. Otherwise the player restarts
        // from 0 and the fragment updates its play-next state.
        if (this.mVdfFragment.getLastPlayNextState()) {
            this.mVdfFragment.scrollToNext();
        } else {
            KLPlayerView kLPlayerView = this.mVideoPlayer;
            if (kLPlayerView != null) {
                kLPlayerView.startWithSeekTo(0);
            }
            this.mVdfFragment.updateTempPlayNext();
        }
        weakenGoods();
        // instanceof is false for a missing view, so the share animation only runs when the right
        // info layout exists and has that type.
        if (findViewById(R.id.video_right_info_layout) instanceof VideoDetailRightLayout) {
            ((VideoDetailRightLayout) findViewById(R.id.video_right_info_layout)).startShareAnimator();
        }
    }

    /**
     * Starts playback only when the item, its video info and the player are all present. Process
     * state 2 shows mask state 5 and does not play. Off Wi-Fi, a dialog is shown first if the last
     * confirmation is older than 86400000 ms, a full day, or has never happened, because the
     * default of 0 makes the gap huge. Otherwise it goes straight to startWithLoading.
     */
    public void videoStart() {
        OneThingSimple oneThingSimple = this.mIdeaData;
        if (oneThingSimple != null && oneThingSimple.getVideoInfo() != null && this.mVideoPlayer != null) {
            if (this.mIdeaData.getProcessState() == 2) {
                this.mVideoMask.setPlayState(5);
            } else if (!NetworkUtils.isWifi() && System.currentTimeMillis() - PreferenceUtils.getLong("show_no_wifi_dialog", 0L) > 86400000) {
                if (!this.isUseMobileDataHint) {
                    this.isUseMobileDataHint = true;
                    // The timestamp is saved only on confirm. After a cancel, the next videoStart
                    // off Wi-Fi asks again.
                    WifiDialogHelper.show(this.mVideoPlayer.getContext(), this.mIdeaData.getVideoInfo().getOriginalUrl(), false, new WifiDialogHelper.Callback() {
                        @Override // app.core.module.media.dialog.WifiDialogHelper.Callback
                        public void onConfirm() {
                            OneThingItemView.this.isUseMobileDataHint = false;
                            OneThingItemView.this.startWithLoading();
                            PreferenceUtils.saveLong("show_no_wifi_dialog", System.currentTimeMillis());
                        }

                        @Override // app.core.module.media.dialog.WifiDialogHelper.Callback
                        public void onCancel() {
                            OneThingItemView.this.isUseMobileDataHint = false;
                            // A cancel sets the mask to state 0 and notifies the fragment, the
                            // same way startWithLoading does.
                            OneThingItemView.this.mVideoMask.setPlayState(0);
                            OneThingFragment oneThingFragment = OneThingItemView.this.mVdfFragment;
                            if (oneThingFragment != null) {
                                oneThingFragment.onGuideShow();
                            }
                        }
                    });
                }
            } else {
                startWithLoading();
            }
        }
    }

    public interface OnContentVisibleChangedListener {
    }

    @Override // app.core.module.feed.video.playnext.OnPlayNextChangedListener
    public void onPlayNextChanged(boolean playNext) {
    }

    /**
     * Fires on any network change. The dialog is only shown when the device is off Wi-Fi and this
     * item is playing. It passes true and no callback, so playback is not paused here.
     * getVideoInfo is safe to call because setData only binds items that have video info.
     */
    public void onEventMainThread(NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent != null && !NetworkUtils.isWifi() && this.mVideoPlayer != null && this.mVideoPlayer.isPlaying() && this.mIdeaData != null) {
            WifiDialogHelper.show(getContext(), this.mIdeaData.getVideoInfo().getOriginalUrl(), true, null);
        }
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onRenderedFirstFrame(int width, int height) {
        PlayerStateListener.super.onRenderedFirstFrame(width, height);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onPlaying(long position, long duration) {
        PlayerStateListener.super.onPlaying(position, duration);
    }

    @Override // com.quanoto.base.handler.WeakHandler.MessageCallback
    public void handleMessage(Message message) {
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onError(int errorCode) {
        PlayerStateListener.super.onError(errorCode);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onStart() {
        PlayerStateListener.super.onStart();
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onPause() {
        PlayerStateListener.super.onPause();
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onStop(boolean completed) {
        PlayerStateListener.super.onStop(completed);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onPlayedFirstTime(long duration) {
        PlayerStateListener.super.onPlayedFirstTime(duration);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onPlayedFirstTime(int width, int height, long duration) {
        PlayerStateListener.super.onPlayedFirstTime(width, height, duration);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        PlayerStateListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onError(int errorCode, String message) {
        PlayerStateListener.super.onError(errorCode, message);
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onRelease() {
        PlayerStateListener.super.onRelease();
    }

    @Override // app.ui.player.listener.PlayerStateListener
    public void onBuffering(boolean prepared, long bitrate) {
        PlayerStateListener.super.onBuffering(prepared, bitrate);
    }
}
