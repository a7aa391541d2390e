/*
 * Renders the top section of one feed item: the author's portrait and name, the publish time, the
 * title and description, a tag, and either an image grid or an autoplaying muted video. setData
 * drives everything. It calls the base setData, which supplies mDiscussion, mCode and
 * mBaseDotBuilder, picks visibility by content code, then calls addVideos for codes 010110 and
 * 010123 or addImages for the rest. A single VideoPlayerView is reused across binds and registered
 * with SeedingVideoPlayManager; the window visibility and attach hooks wire the parent list's
 * scroll listeners and EventBus network events. Through those hooks, playVideo and stopVideo start
 * or pause playback, and playback only ever starts on Wi-Fi.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import app.lib.core.service.seeding.SeedingService;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.runnable.ActivityRunnable;
import task.TaskExecutor;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.helper.TimeFormatter;
import com.quanoto.modules.seeding.idea.SeedingIdeaHelper;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import app.seeding4.SeedingPortraitViewKt;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.onething.user.widget.SeedingTextSwitcher;
import com.quanoto.modules.seeding.tab.SeedingVideoPlayManager;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.seeding.SeedingR;
import com.bradelor.slide.SlideListView;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public class SeedingFocusTopView extends SeedingOneFeedBaseView implements View.OnClickListener, SeedingService.ViewClickListener {
    static {
        // Runs once when the class is initialised and reports the class load to ReportUtil.
        ReportUtil.addClassCallTime(747473623);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-593229363);
    }

    /**
     * Gap between grid columns, subtracted in getImageWidth. It is computed once at class
     * initialisation.
     */
    private static final int GRID_SPACE = DensityUtils.dpToPx(3.0f);
    /**
     * Width shared by the video poster, the player height calculation and the image grid. It is
     * fixed at class initialisation, so a later change of screen width is not picked up. For
     * example, a 1080px screen at density 3 gives 1080 - 225 = 855px.
     */
    private static final int CONTENT_WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(75.0f);

    private SeedingPortraitView mSeedingOneFeedTopHeaderLayout;
    private SeedingUsernameView mSeedingOneFeedTopName;
    private TextView mSeedingOneFeedTopTime;
    private TextView mSeedingOneFeedTopTitle;
    private TextView mSeedingOneFeedTopAlbumTitle;
    private TextView mSeedingOneFeedTopDesc;
    private View mSeedingOneFeedTopImagesContainer;
    private GridLayout mSeedingOneFeedTopImagesGl;
    private TextView mSeedingOneFeedTopTag;
    private FrameLayout mSeedingOneFeedTopVideoContainer;
    private FrameLayout mSeedingOneFeedTopVideoContainerReal;
    private QuanotoImageView mSeedingOneFeedTopVideoPosterView;
    private ImageView mSeedingOneFeedTopVideoPlayIconView;
    private QuanotoImageView mVideoTag;

    /**
     * Reused across setData calls for as long as it is not released. It stays null until the first
     * video bind, and clearVideoPlayer(true) sets it back to null.
     */
    VideoPlayerView mCurPlayerView;
    /**
     * Countdown label added to the video container on the first onStart after a bind. addVideos
     * resets it to null, and updatePlayTime stops ticking once it is null or detached.
     */
    TextView mVideoHintTextView;
    private SeedingTextSwitcher mSwitcher;

    public SeedingFocusTopView(Context context) {
        super(context);
        init();
    }

    public SeedingFocusTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingFocusTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        setTag("_onefeed_topview");
    }

    @Override
    public int getResId() {
        return SeedingR.SeedingLayoutRes.seeding_focus_top_layout;
    }

    @Override
    public void findViewsById() {
        // The casts assume that the layout from getResId declares each of these ids with exactly
        // these view types; a mismatch throws ClassCastException here.
        mSeedingOneFeedTopHeaderLayout = (SeedingPortraitView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_header_layout);
        mSeedingOneFeedTopName = (SeedingUsernameView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_name);
        mSeedingOneFeedTopTime = (TextView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_time);
        mSeedingOneFeedTopTitle = (TextView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_title);
        mSeedingOneFeedTopAlbumTitle = (TextView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_album_title);
        mSeedingOneFeedTopDesc = (TextView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_desc);
        mSeedingOneFeedTopImagesContainer = findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_images_container);
        mSeedingOneFeedTopImagesGl = (GridLayout) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_images_gl);
        mSeedingOneFeedTopTag = (TextView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_tag);
        mSeedingOneFeedTopVideoContainer = (FrameLayout) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_video_container);
        mSeedingOneFeedTopVideoContainerReal = (FrameLayout) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_video_container_real);
        mSeedingOneFeedTopVideoPosterView = (QuanotoImageView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_video_poster);
        mSeedingOneFeedTopVideoPlayIconView = (ImageView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_video_play_icon);
        mVideoTag = (QuanotoImageView) findViewById(SeedingR.SeedingIdRes.seeding_one_feed_top_video_tag);
        mSwitcher = (SeedingTextSwitcher) findViewById(SeedingR.SeedingIdRes.seeding_text_switcher);
    }

    @Override
    void initData() {

    }

    /**
     * The player is only paused, not released, so the same instance can be reused if the view is
     * attached again. The registration check and the Throwable catch keep detaching from failing
     * when the view was never registered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearVideoPlayer(false);
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With isRelease false the player is paused and kept for reuse. With true it is released and
     * nulled, so the next addVideos builds a fresh one. Any exception is printed and swallowed.
     */
    private void clearVideoPlayer(boolean isRelease) {
        try {
            if (mCurPlayerView != null) {
                mCurPlayerView.pause();
                if (isRelease) {
                    mCurPlayerView.release();
                    mCurPlayerView = null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing below runs when isInvalidData() is true, so in that case the child views keep
     * whatever the previous bind left in them.
     */
    @Override
    public void setData(SeedingFeedModel seedingFeedModel, JSONObject exposeRefer, BaseDotBuilder baseDotBuilder, int position) {
        super.setData(seedingFeedModel, exposeRefer, baseDotBuilder, position);
        if (!isInvalidData()) {
            if (mDiscussion.getUserInfo() != null) {
                SeedingPortraitViewKt.buildPortraitInfoBasic(mSeedingOneFeedTopHeaderLayout, mDiscussion.getUserInfo(), DensityUtils.dpToPx(36.0f), DensityUtils.dpToPx(14.0f));
                mSeedingOneFeedTopName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                        .setShop(mDiscussion.getUserInfo().getShop() == 1)
                        .setOpenId(mDiscussion.getUserInfo().getOpenId())
                        .setJumpUrl(mDiscussion.getUserInfo().getJumpUrl())
                        .setDisplayName(mDiscussion.getUserInfo().getNickName())
                        .setUserType(mDiscussion.getUserInfo().getVipType())
                        .setBadgeType(0)
                        .setMaxWidth(DensityUtils.dpToPx(170.0f)));
                // Both user listeners write the same zone and position strings into the static,
                // shared jumpAttributeMap, merge in this item's common attributes, and then return
                // false.
                mSeedingOneFeedTopHeaderLayout.setOnClickUserListener(new AvailabilityCheck() {
                    @Override
                    public boolean isAvailable() {
                        BaseDotBuilder.jumpAttributeMap.put("zone", "列表/瀑布流");
                        BaseDotBuilder.jumpAttributeMap.put("position", "列表/瀑布流内头像昵称");
                        BaseDotBuilder.jumpAttributeMap.putAll(mBaseDotBuilder.commAttributeMap);
                        return false;
                    }
                });
                mSeedingOneFeedTopName.setOnClickUserListener(new AvailabilityCheck() {
                    @Override
                    public boolean isAvailable() {
                        BaseDotBuilder.jumpAttributeMap.put("zone", "列表/瀑布流");
                        BaseDotBuilder.jumpAttributeMap.put("position", "列表/瀑布流内头像昵称");
                        BaseDotBuilder.jumpAttributeMap.putAll(mBaseDotBuilder.commAttributeMap);
                        return false;
                    }
                });
            } else {
                mSeedingOneFeedTopHeaderLayout.setPortraitViewInfo(null);
                mSeedingOneFeedTopName.setUsernameViewInfo(null);
            }

            // The album title is hidden on every bind and only shown again at the end, for list or
            // ranking codes that have both images and a title. This stops a reused view from
            // showing a stale album title.
            mSeedingOneFeedTopAlbumTitle.setVisibility(GONE);
            String time = mDiscussion.getPublishTimeStr();
            if (StringUtils.isBlank(time)) {
                mSeedingOneFeedTopTime.setVisibility(GONE);
            } else {
                mSeedingOneFeedTopTime.setVisibility(VISIBLE);
                mSeedingOneFeedTopTime.setText(time);
            }

            // For these three codes the description is shown in the title view and the description
            // view is hidden. When truncated, the text is trimmed and capped at 2 lines; otherwise
            // it is shown as is with no line limit.
            if ("010101".equals(mCode) || "010103".equals(mCode) || "010109".equals(mCode)) {
                mSeedingOneFeedTopDesc.setVisibility(GONE);
                mSeedingOneFeedTopTitle.setVisibility(VISIBLE);
                if (mDiscussion.isDescTruncate()) {
                    if (TextUtils.isEmpty(mDiscussion.getDesc())) {
                        mSeedingOneFeedTopTitle.setVisibility(GONE);
                    } else {
                        mSeedingOneFeedTopTitle.setText(mDiscussion.getDesc().trim());
                        mSeedingOneFeedTopTitle.setMaxLines(2);
                    }
                } else {
                    mSeedingOneFeedTopTitle.setText(mDiscussion.getDesc());
                    mSeedingOneFeedTopTitle.setMaxLines(Integer.MAX_VALUE);
                }
            } else if ("010108".equals(mCode) || "010111".equals(mCode)) {
                mSeedingOneFeedTopDesc.setVisibility(GONE);
                mSeedingOneFeedTopTitle.setVisibility(GONE);
            } else {
                // For all other codes the title and description each get their own view. Each is
                // hidden when empty and capped at 2 trimmed lines when the item is truncated.
                if (StringUtils.isEmpty(mDiscussion.getTitle())) {
                    mSeedingOneFeedTopTitle.setVisibility(GONE);
                } else {
                    mSeedingOneFeedTopTitle.setVisibility(VISIBLE);
                    if (mDiscussion.isDescTruncate()) {
                        if (TextUtils.isEmpty(mDiscussion.getTitle())) {
                            mSeedingOneFeedTopTitle.setVisibility(GONE);
                        } else {
                            mSeedingOneFeedTopTitle.setText(mDiscussion.getTitle().trim());
                            mSeedingOneFeedTopTitle.setMaxLines(2);
                        }
                    } else {
                        mSeedingOneFeedTopTitle.setText(mDiscussion.getTitle());
                        mSeedingOneFeedTopTitle.setMaxLines(Integer.MAX_VALUE);
                    }

                }

                if (StringUtils.isEmpty(mDiscussion.getDesc())) {
                    mSeedingOneFeedTopDesc.setVisibility(GONE);
                } else {
                    mSeedingOneFeedTopDesc.setVisibility(VISIBLE);
                    if (mDiscussion.isDescTruncate()) {
                        if (TextUtils.isEmpty(mDiscussion.getDesc())) {
                            mSeedingOneFeedTopDesc.setVisibility(GONE);
                        } else {
                            mSeedingOneFeedTopDesc.setText(mDiscussion.getDesc().trim());
                            mSeedingOneFeedTopDesc.setMaxLines(2);
                        }
                    } else {
                        mSeedingOneFeedTopDesc.setText(mDiscussion.getDesc());
                        mSeedingOneFeedTopDesc.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            }

            if (!StringUtils.isEmpty(mDiscussion.getImgDesc())) {
                mSeedingOneFeedTopTag.setText(mDiscussion.getImgDesc());
                mSeedingOneFeedTopTag.setVisibility(VISIBLE);
                // Code 010109 gives the tag a different background drawable from every other code.
                if ("010109".equals(mCode)) {
                    mSeedingOneFeedTopTag.setBackgroundResource(SeedingR.SeedingDrawableRes.corner_max_solid_633bdf);
                } else {
                    mSeedingOneFeedTopTag.setBackgroundResource(SeedingR.SeedingDrawableRes.corner_max_solid_333333);
                }
            } else {
                mSeedingOneFeedTopTag.setVisibility(GONE);
            }
            // The name image is shown only for code 010123 with a non-blank image, and it is
            // loaded at 80x15dp.
            if (TextUtils.equals("010123", mCode) && !StringUtils.isBlank(mDiscussion.getOneThingNameImg())) {
                mVideoTag.setVisibility(View.VISIBLE);
                ImageRequestBuilder imageButtonPrams = new ImageRequestBuilder(mVideoTag, mDiscussion.getOneThingNameImg());
                ImageLoader.load(imageButtonPrams,DensityUtils.dpToPx(80), DensityUtils.dpToPx(15));
            }
            else {
                mVideoTag.setVisibility(View.GONE);
            }

            // Video codes hide the image grid. The text switcher is fed points only for 010123 and
            // is hidden for 010110.
            if ("010110".equals(mCode) || "010123".equals(mCode)) {
                //视频相关
                mSeedingOneFeedTopVideoContainer.setVisibility(VISIBLE);
                mSeedingOneFeedTopVideoPlayIconView.setVisibility(View.VISIBLE);
                addVideos(mDiscussion.getVideoInfo());
                mSeedingOneFeedTopImagesContainer.setVisibility(GONE);
                if ("010123".equals(mCode)) {
                    mSwitcher.setData(mDiscussion.points);
                }else{
                    mSwitcher.setVisibility(GONE);
                }
            } else {
                mSwitcher.setVisibility(GONE);
                mSeedingOneFeedTopVideoContainer.setVisibility(GONE);
                mSeedingOneFeedTopImagesContainer.setVisibility(VISIBLE);
                // The item's truncation flag decides how many images addImages keeps: up to 3 or 6
                // when truncated, only the first when not.
                addImages(mDiscussion.getImgList(), mDiscussion.isDescTruncate());
                // The album title needs a list or ranking code, a non-empty image list and a
                // non-empty title.
                boolean albumVisible = ("010108".equals(mCode) || "010111".equals(mCode)) && !CollectionUtils.isEmpty(mDiscussion.getImgList());
                if (albumVisible && !TextUtils.isEmpty(mDiscussion.getTitle())) {
                    mSeedingOneFeedTopAlbumTitle.setVisibility(View.VISIBLE);
                    mSeedingOneFeedTopAlbumTitle.setText(mDiscussion.getTitle());
                }
            }
        }
    }

    /**
     * Without a playable URL, the player is released, the container is emptied and the poster is
     * hidden. Otherwise the cell's size is first normalised in place by getExpectVideoSize, and
     * the height is scaled to CONTENT_WIDTH. For example, 1280x720 gives a ratio of 0.5625, so
     * with CONTENT_WIDTH 855 the height is (int) 480.9 = 480. The player and the poster both use
     * this height.
     */
    private void addVideos(VideoCell videoCell) {
        if (videoCell == null || TextUtils.isEmpty(videoCell.getOriginalUrl())) {
            clearVideoPlayer(true);
            mSeedingOneFeedTopVideoContainerReal.removeAllViews();
            mSeedingOneFeedTopVideoPosterView.setVisibility(View.GONE);
            return;
        }
        mSeedingOneFeedTopVideoContainerReal.removeAllViews();
        getExpectVideoSize(videoCell);
        final int realHeight = (int) (videoCell.getHeight() / (float) videoCell.getWidth() * CONTENT_WIDTH);
        final LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
        // A new player is built only when there is none or the old one was released. The event
        // listener below is attached only in that case, so reuse never stacks listeners.
        final boolean isNewPlayer = mCurPlayerView == null || mCurPlayerView.isReleased();
        if (isNewPlayer) {
            mCurPlayerView = new VideoPlayerView(getContext());
            SeedingVideoPlayManager manager = SeedingVideoPlayManager.getInstance();
            VideoPlayerView playerView = mCurPlayerView;
            if (playerView != null) {
                // register the player in the manager, grouped by its context
                synchronized (manager.lock) {
                    WeakReference<Context> contextRef = SeedingVideoPlayManager.findContextRef(playerView.getContext());
                    WeakReference<Context> key = contextRef == null ? new WeakReference<>(playerView.getContext()) : contextRef;
                    HashSet<WeakReference<VideoPlayerView>> playerSet = SeedingVideoPlayManager.playerViewMap.get(key);
                    if (playerSet == null) {
                        playerSet = new HashSet<>();
                        SeedingVideoPlayManager.playerViewMap.put(new WeakReference<>(playerView.getContext()), playerSet);
                    }
                    playerSet.add(new WeakReference<>(playerView));
                }
            }
        }
        // A view that already has a parent cannot be added to another ViewGroup, so the reused
        // player is detached from its old container first.
        if (mCurPlayerView.getParent() != null && mCurPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCurPlayerView.getParent()).removeView(mCurPlayerView);
        }
        // The player stays invisible until onStart fades it in 100ms later, so the poster covers
        // it while it starts.
        mCurPlayerView.setAlpha(0.0f);
        mSeedingOneFeedTopVideoContainerReal.addView(mCurPlayerView, contentLayoutParams);
        Uri uri = Uri.parse(videoCell.getOriginalUrl());

        // Uri.equals compares the string forms. Rebinding the same URL therefore keeps the
        // prepared player; only a new URL resets and prepares it again, muted.
        if (!uri.equals(mCurPlayerView.getDataSource())) {
            mCurPlayerView.reset();
            mCurPlayerView.setDataSource(uri);
            mCurPlayerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mCurPlayerView.prepareAsync();
            mCurPlayerView.setMute(true);
        }
        mSeedingOneFeedTopVideoPosterView.setVisibility(View.VISIBLE);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CONTENT_WIDTH, realHeight);
        mSeedingOneFeedTopVideoPosterView.setLayoutParams(layoutParams);
        mSeedingOneFeedTopVideoPosterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing the label makes the next onStart build a fresh duration label and start a new
        // countdown for this bind.
        mVideoHintTextView = null;
        if (isNewPlayer) {
        // The listener reads fields rather than captured locals, so it acts on whatever the latest
        // bind set up, even though it is attached only once per player.
        mCurPlayerView.addOnPlayEventListener(new VideoPlayerView.OnPlayEventListener() {
            @Override
            public void onPrepare() {
                super.onPrepare();

            }

            @Override
            public void onStart() {
                // Every start hides the play icon and fades the player in after 100ms. Only the
                // first start after a bind adds the duration label, hides the poster after 3
                // seconds and starts the countdown.
                super.onStart();
                mSeedingOneFeedTopVideoPlayIconView.setVisibility(View.GONE);
                if (mVideoHintTextView == null) {
                    mVideoHintTextView = getVideoExtraArea(mCurPlayerView.getDuration());
                    mSeedingOneFeedTopVideoContainerReal.addView(mVideoHintTextView);
                    TaskExecutor.getInstance().postDelayed(new ActivityRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mSeedingOneFeedTopVideoPosterView.setVisibility(View.GONE);
                        }
                    }, null), 3000L);
                    updatePlayTime(mCurPlayerView.getDuration(), 1000);
                }
                TaskExecutor.getInstance().postDelayed(new ActivityRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPlayerView != null) {
                            mCurPlayerView.setAlpha(1f);
                        }
                    }
                }, null), 100L);
            }

            @Override
            public void onError2() {
                super.onError2();
                // Playback errors bring the poster back so the item never shows an empty area.
                mSeedingOneFeedTopVideoPosterView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onProgress(long progress) {
                super.onProgress(progress);
            }

            @Override
            public void onCompletion() {
                // Playback loops: on completion it goes back through playVideo, which checks the
                // code and Wi-Fi again, and the audio is muted again.
                super.onCompletion();
                if (mCurPlayerView != null) {
                    playVideo();
                    mCurPlayerView.setMute(true);
                }
            }

        });
        }

        // The cover is loaded into the poster at the same CONTENT_WIDTH x realHeight size as the
        // player, with 4dp corners and the shared overlay.
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(mSeedingOneFeedTopVideoPosterView, videoCell.getCoverUrl());
        imageRequestBuilder.setCornerRadius(DensityUtils.dpToPx(4))
                         .setOverlay(SeedingR.SeedingDrawableRes.seeding_image_layer);
        ImageLoader.load(imageRequestBuilder, CONTENT_WIDTH, realHeight);
    }

    /**
     * Reschedules itself every 1000ms and shows totalTime - time. The first call passes 1000, so a
     * 15000ms video shows 14000, then 13000, and so on. It counts by elapsed wall-clock ticks, not
     * by playback position. It stops once the label is null or no longer in a ViewGroup; the check
     * is repeated inside run because the label can be removed during the wait.
     */
    private void updatePlayTime(final long totalTime, final int time) {
        if (mVideoHintTextView != null && mVideoHintTextView.getParent() instanceof ViewGroup) {
            TaskExecutor.getInstance().postDelayed(new ActivityRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mVideoHintTextView != null && mVideoHintTextView.getParent() instanceof ViewGroup) {
                        mVideoHintTextView.setText(TimeFormatter.formatTime(totalTime - time));
                        updatePlayTime(totalTime, time + 1000);
                    }
                }
            }, null), 1000L);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only video codes react. On becoming visible, the player is hidden and the manager's
        // scroll listener is re-installed on the enclosing list. Removing it first keeps a
        // RecyclerView from holding duplicates. The manager is then asked to update visibility.
        // Any other visibility pauses the video.
        super.onWindowVisibilityChanged(visibility);
        if (!"010110".equals(mCode) && !"010123".equals(mCode)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (mCurPlayerView != null) {
                mCurPlayerView.setAlpha(0.0f);
            }
            final SeedingVideoPlayManager scrollListener = SeedingVideoPlayManager.getInstance();
            View listView = getContainerListView();
            if (listView instanceof RecyclerView) {
                ((RecyclerView) listView).removeOnScrollListener(scrollListener.recyclerScrollListener);
                ((RecyclerView) listView).addOnScrollListener(scrollListener.recyclerScrollListener);
                scrollListener.updateVisibility((ViewGroup) listView, true);
            } else if (listView instanceof SlideListView) {
                ((SlideListView) listView).setOnScrollListener(scrollListener.slideScrollListener);
                scrollListener.updateVisibility((ViewGroup) listView, true);
            }

        } else {
            stopVideo();
        }
    }


    @Override
    public void onAttachedToWindow() {
        // The registration lets EventBus deliver NetworkChangeEvent to onEventMainThread on the
        // main thread. Any exception is printed and ignored, so attaching never fails.
        super.onAttachedToWindow();
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the nearest ancestor that is a ListView or RecyclerView, or null when the view is
     * not inside one.
     */
    public ViewGroup getContainerListView() {
        ViewParent viewParent = getParentListContainer(this);
        if (viewParent instanceof ViewGroup) {
            return (ViewGroup) viewParent;
        }
        return null;
    }

    /**
     * Walks up the parent chain one level at a time and stops at the first ListView or
     * RecyclerView. It returns null when neither is found or when currentView is null.
     */
    private ViewParent getParentListContainer(View currentView) {
        ViewParent viewParent;
        if (currentView == null) {
            viewParent = null;
        } else {
            viewParent = currentView.getParent();
            while (viewParent != null && !(viewParent instanceof ListView) && !(viewParent instanceof RecyclerView)) {
                viewParent = viewParent.getParent();
            }
        }
        return viewParent;
    }

    /**
     * Durations of at least 1000ms get a 14dp white label in the bottom-right corner, 15dp in from
     * both edges. Shorter durations get an empty TextView with default params, which is still
     * added to the container.
     */
    private TextView getVideoExtraArea(long totalDuration) {
        TextView textView = new TextView(getContext());
        if (totalDuration >= 1000) {
            textView.setText(TimeFormatter.formatTime(totalDuration));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(getResources().getColor(SeedingR.SeedingColors.white));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DensityUtils.dpToPx(15);
            layoutParams.rightMargin = DensityUtils.dpToPx(15);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            textView.setLayoutParams(layoutParams);
        }
        return textView;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        // A temporary detach, such as during list item animations, only pauses the player and
        // keeps it for reuse.
        super.dispatchStartTemporaryDetach();
        clearVideoPlayer(false);
    }

    /**
     * Mutates the cell before addVideos derives the height from it. A negative ratio sets the
     * width to twice the height, so width -100 and height 50 become 100x50. A ratio above 1 clamps
     * the height to the width, so 720x1280 becomes 720x720 and the video fills CONTENT_WIDTH as a
     * square. A width of 0 gives an infinite ratio, so the height becomes 0 and realHeight ends up
     * 0.
     */
    public int[] getExpectVideoSize(VideoCell videoCell) {
        if ((videoCell.getHeight() / (float) videoCell.getWidth()) < 0 / (float) 1) {
            videoCell.setWidth(videoCell.getHeight() * 2);
        }
        if ((videoCell.getHeight() / (float) videoCell.getWidth()) > 1 / (float) 1) {
            videoCell.setHeight(videoCell.getWidth());
        }
        int[] size = new int[2];
        size[0] = videoCell.getWidth();
        size[1] = videoCell.getHeight();
        return size;
    }

    @Override
    public boolean isCanPlayVideo() {
        // True only for video codes inside a list, with a player, when the player's visible height
        // plus 1dp reaches its measured height. For example, height 480 and visible 478 with 1dp =
        // 3px gives 481 >= 480, so it can play. A height of 0 (not yet measured) always returns
        // false.
        if ("010110".equals(mCode) || "010123".equals(mCode)) {
            View container = getContainerListView();
            if (container == null || mCurPlayerView == null) {
                return false;
            }
            Rect mCurrentViewRect = new Rect();
            int height = mCurPlayerView.getMeasuredHeight();
            mCurPlayerView.getGlobalVisibleRect(mCurrentViewRect);
            if (height != 0 && (mCurrentViewRect.bottom - mCurrentViewRect.top + DensityUtils.dpToPx(1)) >= height) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void playVideo() {
        if ("010110".equals(mCode) || "010123".equals(mCode)) {
            // Off Wi-Fi the player is never started; only the poster is kept visible so the item
            // shows the cover instead.
            if (!NetworkUtils.isWifi()) {
                if (mSeedingOneFeedTopVideoPosterView.getVisibility() != View.VISIBLE) {
                    mSeedingOneFeedTopVideoPosterView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // state 2: the player is already playing
            if (mCurPlayerView != null && mCurPlayerView.getState() != 2) {
                mCurPlayerView.start();
                mCurPlayerView.setMute(true);
            }
        }
    }

    @Override
    public void stopVideo() {
        // state 3: the player is already paused
        if (mCurPlayerView != null && mCurPlayerView.getState() != 3) {
            mCurPlayerView.pause();
        }
    }

    /**
     * Switching to Wi-Fi asks the manager to re-evaluate the players in the enclosing list. Any
     * other network type, or a null event, pauses this item's player.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event != null && "wifi".equals(event.getNetworkType())) {
            SeedingVideoPlayManager.getInstance().updateVisibility(getContainerListView(), true);
        } else if (mCurPlayerView != null) {
            stopVideo();
        }
    }

    @Override
    public VideoPlayerView getCurPlayerView() {
        return mCurPlayerView;
    }

    /**
     * A single image is replaced in place by its original-size URL, which changes the list passed
     * in. When truncated, 4 or 5 images keep the first 3 (one row) and 7 or more keep the first 6
     * (two rows); up to 3, or exactly 6, stay unchanged. When not truncated, only the first image
     * is kept. subList returns views that share the backing list.
     */
    private void addImages(List<String> imgList, boolean isTruncate) {
        mSeedingOneFeedTopImagesGl.removeAllViews();
        List<String> originList;
        // Code 010109 shows the goods images instead of the item's image list.
        if ("010109".equals(mCode)) {
            originList = mDiscussion.getGoodsImgList();
        } else {
            originList = imgList;
        }

        if (CollectionUtils.isEmpty(originList)) {
            mSeedingOneFeedTopImagesContainer.setVisibility(View.GONE);
            return;
        }

        if (originList.size() == 1) {
            originList.set(0, SeedingIdeaHelper.ImageUrlHelper.buildOriginalUrl(originList.get(0)));
        }

        if (isTruncate) {
            if (originList.size() > 3 && originList.size() < 6) {
                originList = originList.subList(0, 3);
            } else if (originList.size() > 6) {
                originList = originList.subList(0, 6);
            }

        } else {
            originList = originList.subList(0, 1);
        }
        boolean notCutPic = ("010108".equals(mCode) || "010111".equals(mCode)) && CollectionUtils.isSingle(originList);
        if (notCutPic) {
            originList = originList.subList(0, 1);
        }

        // Space left over after the columns is split evenly into itemSpace, and lastSpace takes
        // the rounding remainder. For example, CONTENT_WIDTH 856 with 3 columns and GRID_SPACE 9
        // gives imageWidth (856 - 18) / 3 = 279, itemSpace (856 - 837) / 2 = 9 and lastSpace 856 -
        // 837 - 18 = 1. With 1 column both spaces stay 0.
        final int columnCount = getColumnCount(originList);
        final int imageWidth = getImageWidth(originList);
        final int imageHeight = getImageHeight(originList);
        int itemSpace = 0;
        int lastSpace = 0;
        if (columnCount > 1) {
            itemSpace = (CONTENT_WIDTH - imageWidth * columnCount) / (columnCount - 1);
            lastSpace = CONTENT_WIDTH - imageWidth * columnCount - itemSpace * (columnCount - 1);
        }
        mSeedingOneFeedTopImagesGl.setColumnCount(columnCount);

        LayoutInflater from = LayoutInflater.from(getContext());
        int size = originList.size();
        for (int i = 0; i < size; i++) {
            String originUrl = originList.get(i);
            // Inflating with a null root drops the layout's own root params, so GridLayout params
            // are set explicitly below.
            View view = from.inflate(SeedingR.SeedingLayoutRes.seeding_round_image_layout, null);
            QuanotoImageView simpleDraweeView = view.findViewById(SeedingR.SeedingIdRes.image);
            final ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(viewLayoutParams);
            // Indices 0 and 3 start the two rows of a 3-column grid. They take the remainder on
            // the right, and every other cell takes itemSpace on its left. Cells from index 3
            // onwards also get itemSpace above them.
            if (i == 0 || i == 3) {
                layoutParams.rightMargin = lastSpace;
            } else {
                layoutParams.leftMargin = itemSpace;
            }
            if (i >= 3) {
                layoutParams.topMargin = itemSpace;
            }
            view.setLayoutParams(layoutParams);
            final ImageRequestBuilder builder = new ImageRequestBuilder(simpleDraweeView, originUrl);
            builder.setCornerRadius(DensityUtils.dpToPx(4))
                    .setOverlay(SeedingR.SeedingDrawableRes.seeding_image_layer);
            ImageLoader.load(builder, imageWidth, imageHeight);
            mSeedingOneFeedTopImagesGl.addView(view);
        }
    }

    /**
     * Codes 010102 and 010103 always use 3 columns. Otherwise 1 or 2 images get that many columns,
     * and any other count, including 0, gets 3.
     */
    private int getColumnCount(List<String> imgList) {
        if ("010102".equals(mCode) || "010103".equals(mCode)) {
            return 3;
        }

        int i = imgList.size();
        switch (i) {
            case 1:
            case 2:
                return imgList.size();
            default:
                return 3;
        }
    }

    private int getImageWidth(List<String> imgList) {
        // For example, 855px wide with 3 columns and a 9px gap gives (855 - 18) / 3 = 279px; with
        // 1 column it is the full 855px.
        return (CONTENT_WIDTH - GRID_SPACE * (getColumnCount(imgList) - 1)) / getColumnCount(imgList);
    }

    private int getImageHeight(List<String> imgList) {
        // Only a single column changes the height. List and ranking codes use half the width.
        // Others divide the width by the ratio StringUtils.getImageRatio reports for the URL. The
        // result is capped at the width, so width 855 with ratio 2 gives 427, and ratio 0.75 gives
        // 1140, capped to 855.
        if (!CollectionUtils.isEmpty(imgList) && getColumnCount(imgList) == 1) {
            boolean notCutPic = ("010108".equals(mCode) || "010111".equals(mCode));
            return Math.min((notCutPic ? getImageWidth(imgList) / 2 : (int) (getImageWidth(imgList) / StringUtils.getImageRatio(imgList.get(0)))), getImageWidth(imgList));
        }
        return getImageWidth(imgList);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Reports the click to ClickTracker; no per-id handling is done here.
        ClickTracker.trackClick(v);
        v.getId();
    }

    /**
     * Maps each known content code to its display label and falls back to a fixed label for any
     * other code.
     */
    private String getText(String code) {
        if ("010101".equals(code)) {
            return "问答";
        } else if ("010102".equals(code)) {
            return "心得";
        } else if ("010103".equals(code)) {
            return "回答";
        } else if ("010105".equals(code)) {
            return "长文";
        } else if ("010108".equals(code)) {
            return "清单";
        } else if ("010109".equals(code)) {
            return "店铺上新";
        } else if ("010110".equals(code)) {
            return "视频";
        } else if ("010111".equals(code)) {
            return "榜单";
        } else if ("010114".equals(code)) {
            return "有好物";
        } else if ("010123".equals(code)) {
            return "ONE物";
        } else {
            return "未知";
        }
    }

}
