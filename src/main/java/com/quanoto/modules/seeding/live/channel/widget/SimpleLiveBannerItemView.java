/*
 * Renders one square channel banner card as either a plain image that opens the model's link or a
 * live-room card with cover, status badge, count text, title and favor animation. setData must run
 * first: it stores the model, picks the mode from the second code, sizes the card and hands the
 * model to the status helper. setLiveInfo, isSupportPlay and addPlayerView read that helper.
 * addPlayerView moves a caller-supplied player into the video container, resets its listeners and
 * starts it; after the first frame renders, the cover is moved into the container beneath the
 * player.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.modules.seeding.live.channel.model.LiveBannerItemModel;
import com.quanoto.modules.seeding.live.channel.model.LiveRoomInfoModel;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.quanoto.modules.seeding.live.interfaces.LivePlayerHost;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.R;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.play.PlayerEventTracker;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.svga.SVGAImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleLiveBannerItemView extends FrameLayout implements LivePlayerHost {
    /**
     * Side length in pixels of the square card, computed once in every constructor and applied to
     * the layout params and the image loads in setData.
     */
    private int width;
    /**
     * Set only in video mode and read only by the click handler to build the room detail URL.
     */
    private long mRoomId;
    /**
     * Created in init but holds no item until setData passes one; the foreshow, playback, live and
     * play-URL queries depend on that item, and image banners reset it to null.
     */
    private LiveStatusDataHelper mLiveStatusDataHelper;
    private LiveBannerItemModel mLiveBannerItemModel;

    private KLPlayerView mKLPlayerView;

    private FrameLayout mLiveBannerItemVideoContainer;
    private QuanotoImageView mLiveBannerItemCoverImg;
    private TextView mLiveBannerItemInfoNum;
    private QuanotoImageView mLiveBannerItemInfoStatus;
    private TextView mLiveBannerItemTitle;
    private LinearLayout mLiveBannerItemFavorLayout;
    private SVGAImageView mLiveBannerItemFavorLove;

    private View mLiveBannerItemTop;
    private View mLiveBannerItemBottom;
    private View mLiveBannerItemBottom2;

    /**
     * True when the current model's second code equals VIDEO_CODE; it selects the layout, the
     * click target and whether playback is allowed.
     */
    private boolean mSetVideo;

    private static final int VIDEO_CODE = 2;

    static {
        ReportUtil.addClassCallTime(-1416171757);
        ReportUtil.addClassCallTime(2123110918);
    }

    public SimpleLiveBannerItemView(Context context) {
        super(context);
        // Example: a 1080px screen at density 3 gives (1080 - 54) / 1.7 = 603.5, truncated to 603
        // by the int cast.
        width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dp(18)) / 1.7);
        init();
    }

    public SimpleLiveBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dp(18)) / 1.7);
        init();
    }

    public SimpleLiveBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dp(18)) / 1.7);
        init();
    }

    /**
     * Inflates the layout into this frame, caches the child views, creates the status helper and
     * registers the click handler. The other constructors repeat the same width computation before
     * calling it.
     */
    private void init() {
        inflate(getContext(), R.layout.simple_live_banner_item_view, this);
        mLiveBannerItemVideoContainer = (FrameLayout) findViewById(R.id.live_banner_item_video_container);

        mLiveBannerItemCoverImg = (QuanotoImageView) findViewById(R.id.live_banner_item_cover_img);
        mLiveBannerItemInfoNum = (TextView) findViewById(R.id.live_banner_item_info_num);
        mLiveBannerItemInfoStatus = (QuanotoImageView) findViewById(R.id.live_banner_item_info_status);
        mLiveBannerItemTitle = (TextView) findViewById(R.id.live_banner_item_title);
        mLiveBannerItemFavorLayout = (LinearLayout) findViewById(R.id.live_banner_item_favor_layout);
        mLiveBannerItemFavorLove = (SVGAImageView) findViewById(R.id.live_banner_item_favor_love);

        mLiveBannerItemTop = findViewById(R.id.live_banner_item_top);
        mLiveBannerItemBottom = findViewById(R.id.live_banner_item_bottom);
        mLiveBannerItemBottom2 = findViewById(R.id.live_banner_item_bottom2);

        mLiveStatusDataHelper = new LiveStatusDataHelper(getContext());
        setOnClickListener(this::onItemClick);
    }

    /**
     * Both branches attach the same skip action (banner zone, page action, dot position as text,
     * scm). Video mode opens the room detail page for mRoomId, and only when a model is set;
     * otherwise the model's own link is opened.
     */
    final void onItemClick(View view) {
        if (this.mSetVideo) {
            if (this.mLiveBannerItemModel != null) {
                // Example: room id 123 produces a URL ending in roomDetail/123.html.
                ActivityRouter.from(getContext()).url("http://zone.example/live/roomDetail/" + this.mRoomId + ".html").putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("频道banner图").buildActionType("page").buildPosition(this.mLiveBannerItemModel.getDotPosition() + "").buildScm(this.mLiveBannerItemModel.getScmInfo()).commit()).start();
            }
        } else {
            ActivityRouter.from(getContext()).url(this.mLiveBannerItemModel.getLink()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("频道banner图").buildActionType("page").buildPosition(this.mLiveBannerItemModel.getDotPosition() + "").buildScm(this.mLiveBannerItemModel.getScmInfo()).commit()).start();
        }
    }

    /**
     * A null model hides the card and returns early, so the previous model, mode and room id stay
     * in the fields.
     */
    public void setData(LiveBannerItemModel liveBannerItemModel) {
        if (liveBannerItemModel == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        this.mLiveBannerItemModel = liveBannerItemModel;
        // The model is assigned first because getExposureTrack reads its scm and dot position;
        // without it the exposure item would carry no position.
        ExposureTracker.bindTrack(this, getExposureTrack());
        ExposureTracker.bindExposure(this, "channel_banner_chart", this.mLiveBannerItemModel.getDotPosition() + "", this.mLiveBannerItemModel.getUtScm(), null);

        this.mSetVideo = this.mLiveBannerItemModel.getSecondCode() == VIDEO_CODE;

        // getLayoutParams is null until layout params exist, for example before the view is added
        // to a parent, so setData expects the card to be attached already.
        getLayoutParams().height = this.width;
        getLayoutParams().width = this.width;

        // Video mode turns every overlay on; the title and favor layout are then switched again
        // below, depending on the title text and the live state.
        if (this.mSetVideo) {
            mLiveBannerItemInfoNum.setVisibility(View.VISIBLE);
            mLiveBannerItemInfoStatus.setVisibility(View.VISIBLE);
            mLiveBannerItemTitle.setVisibility(View.VISIBLE);
            mLiveBannerItemFavorLayout.setVisibility(View.VISIBLE);
            mLiveBannerItemBottom.setVisibility(View.VISIBLE);
            mLiveBannerItemBottom2.setVisibility(View.VISIBLE);
            mLiveBannerItemTop.setVisibility(View.VISIBLE);

            this.mRoomId = liveBannerItemModel.getLiveSourceInfo().getRoomId();

            ImageRequest imageRequest = new ImageRequest(this.mLiveBannerItemCoverImg, mLiveBannerItemModel.getLiveSourceInfo().getLiveCover());
            imageRequest.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dp(9)));
            imageRequest.setErrorPlaceholder(R.drawable.shape_corner_9dp_occupy_bg);
            imageRequest.setPlaceholder(R.drawable.shape_corner_9dp_occupy_bg);
            // The cover loads at width by width with 9dp rounded corners, and the same placeholder
            // covers both loading and errors.
            ImageLoader2.load(imageRequest, width, width);

            // An empty title hides the title view instead of showing blank text.
            if (!StringUtils.isEmpty(mLiveBannerItemModel.getLiveRoomInfoView().getLiveTitle())) {
                mLiveBannerItemTitle.setText(mLiveBannerItemModel.getLiveRoomInfoView().getLiveTitle());
                mLiveBannerItemTitle.setVisibility(View.VISIBLE);
            } else {
                mLiveBannerItemTitle.setVisibility(View.GONE);
            }

            // The helper must receive the model before setLiveInfo runs, because setLiveInfo
            // chooses its branch from the helper's status.
            mLiveStatusDataHelper.setLiveItemModel(this.mLiveBannerItemModel);
            setLiveInfo(mLiveBannerItemModel.getLiveRoomInfoView(), mLiveBannerItemModel.getLiveSourceInfo().getLiveStartTime());
        } else {
            mLiveBannerItemInfoNum.setVisibility(View.GONE);
            mLiveBannerItemInfoStatus.setVisibility(View.GONE);
            mLiveBannerItemTitle.setVisibility(View.GONE);
            mLiveBannerItemFavorLayout.setVisibility(View.GONE);
            mLiveBannerItemBottom.setVisibility(View.GONE);
            mLiveBannerItemBottom2.setVisibility(View.GONE);
            mLiveBannerItemTop.setVisibility(View.GONE);

            // Image mode loads the model's own image rather than the live cover, with the same
            // rounding and placeholders.
            ImageRequest imageRequest = new ImageRequest(this.mLiveBannerItemCoverImg, mLiveBannerItemModel.getImage());
            imageRequest.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dp(9)));
            imageRequest.setErrorPlaceholder(R.drawable.shape_corner_9dp_occupy_bg);
            imageRequest.setPlaceholder(R.drawable.shape_corner_9dp_occupy_bg);
            ImageLoader2.load(imageRequest, width, width);

            // Clearing the helper stops a recycled card from keeping the status of a previous live
            // item.
            mLiveStatusDataHelper.setLiveItemModel((ILiveItemModel) null);
        }
    }

    /**
     * Checks the states in this order: foreshow, then playback, with anything else shown as live.
     * The badge is 54x21dp for foreshow and playback and 66x21dp for live. The count text's left
     * padding is 6dp wider than the badge (60 vs 54, 72 vs 66), so the text starts just past it.
     * Only the live branch shows the favor layout, which gates startAnimation and stopAnimation.
     */
    private void setLiveInfo(LiveRoomInfoModel liveRoomInfoModel, long startTime) {
        if (mLiveStatusDataHelper.isForeshow()) {
            // LayoutParams here resolves to FrameLayout.LayoutParams through the superclass.
            mLiveBannerItemInfoStatus.setLayoutParams(new LayoutParams(DensityUtils.dp(54), DensityUtils.dp(21)));
            mLiveBannerItemInfoStatus.setImageResource(R.drawable.live_channel_foreshow_icon);
            mLiveBannerItemInfoNum.setPadding(DensityUtils.dp(60), DensityUtils.dp(2.5f), 0, DensityUtils.dp(2f));
            // The foreshow count line shows the formatted start time in place of a viewer count.
            mLiveBannerItemInfoNum.setText(TimeUtils2.formatDayRelativeParts(startTime, new String[]{"今天 ", "明天 "}, new String[]{"HH:mm", "HH:mm", "M月d日 HH:mm"}, new String[0]));
            mLiveBannerItemFavorLayout.setVisibility(View.GONE);
        } else if (mLiveStatusDataHelper.isPlayback()) {
            mLiveBannerItemInfoStatus.setLayoutParams(new LayoutParams(DensityUtils.dp(54), DensityUtils.dp(21)));
            mLiveBannerItemInfoStatus.setImageResource(R.drawable.live_channel_playback_icon);
            mLiveBannerItemInfoNum.setText(liveRoomInfoModel.getPlayCountStr() + "看过");
            mLiveBannerItemInfoNum.setPadding(DensityUtils.dp(60), DensityUtils.dp(2.5f), 0, DensityUtils.dp(2f));
            mLiveBannerItemFavorLayout.setVisibility(View.GONE);
        } else {
            mLiveBannerItemInfoStatus.setLayoutParams(new LayoutParams(DensityUtils.dp(66), DensityUtils.dp(21)));
            // A non-empty living GIF URL from the room info is preferred; otherwise the bundled
            // living icon is loaded.
            if (!StringUtils.isEmpty(liveRoomInfoModel.getLivingGifUrl())) {
                String livingGifUrl = liveRoomInfoModel.getLivingGifUrl();
                ImageLoader2.load(new ImageRequest(this.mLiveBannerItemInfoStatus, livingGifUrl), DensityUtils.dp(66), DensityUtils.dp(21));
            } else {
                ImageLoader.loadResource(R.drawable.live_channel_living_icon, mLiveBannerItemInfoStatus);
            }
            mLiveBannerItemInfoNum.setPadding(DensityUtils.dp(72), DensityUtils.dp(2.5f), 0, DensityUtils.dp(2f));
            mLiveBannerItemInfoNum.setText(liveRoomInfoModel.getPlayCountStr() + "观看");
            mLiveBannerItemFavorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless isSupportPlay is true; the player is stored before the null checks, so a
     * later hasPlayerView call still reflects where it sits.
     */
    @Override
    public void addPlayerView(KLPlayerView kLPlayerView, boolean z, PlayerStateListener playerStateListener) {
        if (isSupportPlay()) {
            this.mKLPlayerView = kLPlayerView;
            if (this.mKLPlayerView != null && this.mLiveBannerItemModel != null) {
                // isSupportPlay has already required a non-empty play URL, so getPlayerConfigByUrl
                // builds a real config here rather than returning null.
                this.mKLPlayerView.setPlayerConfig(getPlayerConfigByUrl(this.mKLPlayerView, mLiveStatusDataHelper.getPlayUrl()));
                // A view can have only one parent, so the player is detached from any other
                // container first; index 0 puts it beneath the container's other children.
                if (this.mKLPlayerView.getParent() != mLiveBannerItemVideoContainer) {
                    if (this.mKLPlayerView.getParent() != null) {
                        ((ViewGroup) this.mKLPlayerView.getParent()).removeView(this.mKLPlayerView);
                    }
                    this.mLiveBannerItemVideoContainer.addView(this.mKLPlayerView, 0);
                }
                // Listeners left from an earlier host are cleared so events are not reported
                // twice. The caller's listener is added before the tracking listener.
                this.mKLPlayerView.clearOnPlayerStateListener();
                if (playerStateListener != null) {
                    this.mKLPlayerView.addOnPlayerStateListener(playerStateListener);
                }
                this.mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
                    @Override
                    public final void onStart() {
                        PlayerEventTracker.onStart();
                    }

                    @Override
                    public final void onPause() {
                        PlayerEventTracker.onPause();
                    }

                    @Override
                    public final void onPlaying(long position, long duration) {
                        PlayerEventTracker.onPlaying();
                    }

                    @Override
                    public final void onBuffering(boolean prepared, long bitrate) {
                        PlayerEventTracker.onBuffering();
                    }

                    // Moves the cover image beneath the player once the first frame is rendered
                    @Override
                    public final void onRenderedFirstFrame(int width, int height) {
                        // Inserting the cover at index 0 with match-parent size (-1, -1) pushes
                        // the player to index 1, so the player draws over the cover from the first
                        // rendered frame onward.
                        if (mLiveBannerItemCoverImg.getParent() != null) {
                            ((ViewGroup) mLiveBannerItemCoverImg.getParent()).removeView(mLiveBannerItemCoverImg);
                        }
                        mLiveBannerItemVideoContainer.addView(mLiveBannerItemCoverImg, 0, new FrameLayout.LayoutParams(-1, -1));
                    }

                    @Override
                    public final void onPlayedFirstTime(int width, int height, long duration) {
                        PlayerEventTracker.onPlayedFirstTimeWithSize();
                    }

                    @Override
                    public final void onPlayedFirstTime(long duration) {
                        PlayerEventTracker.onPlayedFirstTime();
                    }

                    @Override
                    public final void onStop(boolean completed) {
                        PlayerEventTracker.onStop();
                    }

                    @Override
                    public final void onError(int errorCode) {
                        PlayerEventTracker.onError();
                    }

                    @Override
                    public final void onError(int errorCode, String message) {
                        PlayerEventTracker.onErrorWithMessage();
                    }

                    @Override
                    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                        PlayerEventTracker.onVideoSizeChanged();
                    }

                    @Override
                    public final void onRelease() {
                        PlayerEventTracker.onRelease();
                    }
                });
                // Status is refreshed before the player is tagged, so the is_live tag matches the
                // current state when start is called.
                mLiveStatusDataHelper.updateStatus();
                this.mKLPlayerView.setTag(R.id.is_live, Boolean.valueOf(mLiveStatusDataHelper.isLive()));
                this.mKLPlayerView.start();
            }
        }
    }

    /**
     * Returns null when there is no player view or the URL is empty. A player without a config
     * gets a new one that takes over the surface texture, loops, uses aspect ratio mode 2 and has
     * volume 0. An existing config keeps its settings and only has its source swapped.
     */
    private PlayerConfig getPlayerConfigByUrl(KLPlayerView kLPlayerView, String url) {
        if (kLPlayerView == null || StringUtils.isEmpty(url)) {
            return null;
        }
        PlayerSource playerSource = new PlayerSource(0, url);
        if (kLPlayerView.getPlayerConfig() == null) {
            PlayerConfig aspectRatio = new PlayerConfig(playerSource).setTakeOverSurfaceTexture(true).setLoop(true).setAspectRatio(2);
            aspectRatio.setVolume(0.0f);
            return aspectRatio;
        }
        return kLPlayerView.getPlayerConfig().setKLPlayerSource(playerSource);
    }

    @Override
    public boolean hasPlayerView(KLPlayerView kLPlayerView) {
        // True only when the player is a direct child of the video container; a player nested
        // deeper is not found by indexOfChild.
        return this.mLiveBannerItemVideoContainer != null && kLPlayerView != null && this.mLiveBannerItemVideoContainer.indexOfChild(kLPlayerView) != -1;
    }

    @Override
    public boolean isSupportPlay() {
        // All four conditions must hold: video mode, not playback, a non-empty play URL and a
        // Wi-Fi connection. mSetVideo comes first, so image banners short-circuit before the
        // helper is queried.
        return this.mSetVideo && !mLiveStatusDataHelper.isPlayback() && !StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl()) && NetworkUtils.isWifiConnected();
    }

    /**
     * Builds a one-item exposure payload; without a model, the scm and position fields are left
     * unset.
     */
    private ExposureTrack getExposureTrack() {
        ExposureTrack exposureTrack = new ExposureTrack();
        List arrayList = new ArrayList();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "频道banner图";
        if (this.mLiveBannerItemModel != null) {
            exposureItem.scm = this.mLiveBannerItemModel.getScmInfo();
            exposureItem.position = this.mLiveBannerItemModel.getDotPosition() + "";
        }
        arrayList.add(exposureItem);
        exposureTrack.setExContent(arrayList);
        return exposureTrack;
    }

    /**
     * Runs only while the favor layout is visible, which is the live state, and only when no
     * animation is running, so repeated calls do not restart it.
     */
    public void startAnimation() {
        if (this.mLiveBannerItemFavorLayout.getVisibility() == View.VISIBLE && !this.mLiveBannerItemFavorLove.isAnimating()) {
            mLiveBannerItemFavorLove.startAnimation();
        }
    }

    /**
     * Mirrors startAnimation: it stops only a running animation, and only while the favor layout
     * is visible.
     */
    public void stopAnimation() {
        if (this.mLiveBannerItemFavorLayout.getVisibility() == View.VISIBLE && this.mLiveBannerItemFavorLove.isAnimating()) {
            mLiveBannerItemFavorLove.stopAnimation();
        }
    }
}
