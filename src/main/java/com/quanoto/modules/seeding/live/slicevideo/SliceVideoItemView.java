/*
 * Plays one slice video inside a RecyclerView page and draws its controls: a blurred cover, a
 * loading spinner, a reload prompt, a seek bar with time labels, a pause toggle, a goods float and
 * a goods list window. The constructor inflates the layout and wires the controls. setData binds
 * the detail data, loads the cover and adopts the shared KLPlayerView through addPlayerView, whose
 * player listeners drive all the playback UI. The state shared across these paths is
 * mCurPlayingUrl, which is compared with the status helper's url so stale callbacks are ignored,
 * plus mLoadingTime and mVideoDuration. Attaching to the window starts the exposure timer and
 * registers for EventBus; detaching reports watch times, releases the helper, stops the player and
 * unregisters.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.model.ChatRoomInfoBean;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.widget.LiveSingleGoodsFloatView;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingInfoView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.player.KLPlayerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.DeviceInfo;
import app.util.ToastUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import task.TaskExecutor;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.follow.PushHelper;
import com.quanoto.modules.seeding.live.follow.PushListener;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.seeding.live.popup.LivePopupViewHelper;
import com.quanoto.modules.seeding.live.play.LiveWindowHelper;
import app.feed.TimeFormatter;
import com.quanoto.modules.track.stats.TrackStats;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.player.play.PostEventListener;
import com.bradelor.player.play.PlayerStateListener;

import java.util.HashMap;
import java.util.Map;

public class SliceVideoItemView extends RelativeLayout {
    public QuanotoImageView mSliceVideoBgIv;
    public TextView mSliceVideoReloadTv;
    public ImageView mSliceVideoLoading;
    public TextView mSliceVideoPlayerCurTime;
    public ImageView mSliceVideoPlayerPause;
    public TextView mSliceVideoPlayerTotalTime;
    public SeekBar mSliceVideoPlayerSeekBar;
    public FrameLayout mSliceVideoPlayerContainer;
    public KLPlayerView mKLPlayerView;
    public ObjectAnimator mRotationAnimator;
    /**
     * Counts buffering callbacks since the last onPlaying. The spinner shows once it has reached
     * 2: calls one and two only raise it from 0 to 1 and 2, and the third call shows the spinner.
     * It then stays at 2, so further buffering shows the spinner at once until onPlaying resets
     * it.
     */
    public int mLoadingTime = 0;
    private QuanotoImageView mLogoView;
    private OneThingInfoView mSliceVideoUserInfoView;
    private LiveSingleGoodsFloatView liveSingleGoodsFloatView;
    private View mSliceVideoPopupContainer;
    private SliceVideoFragment mSliceVideoFragment;
    private SliceVideoDetailData mSliceVideoDetailData;
    private int mPosition;
    /**
     * True while the user drags the seek bar, so that onPlaying does not move the thumb out from
     * under the finger.
     */
    public boolean mIsStartTrackingTouch;
    private PushHelper mFollowPushHelper;
    private View mGoodsNumWrapView;
    private LivePopupViewHelper mLivePopupViewHelper;
    /**
     * Set on attach and cleared on detach; the delayed goods float is only shown while this is
     * true.
     */
    private boolean mIsAttached;
    private SliceVideoGoodsListPopupWindow mGoodsListPw;
    /**
     * Time of the last video_finish report, used to space those reports at least a second apart.
     */
    public long mLastFinishTime;
    /**
     * Set when the view attaches; detach subtracts it to get the exposure time in milliseconds.
     */
    private long mExposureStartTime;
    /**
     * Set when the push helper jumps to the permission step. The next QuanotoMessage with mWhat
     * 101 shows the toast and clears it.
     */
    public boolean mGotoPermission = false;
    /**
     * Largest playback position recorded, updated only on detach; the max with the old value keeps
     * the highest position if this view detaches more than once.
     */
    private long mMaxVideoPlayTime;
    /**
     * Reset to 0 by addPlayerView and filled by the first onPlayedFirstTime. A value of 0 means
     * the duration is unknown, and it suppresses the video_time report on detach.
     */
    public long mVideoDuration;
    /**
     * Null until onPlayedFirstTime copies the helper's url, so until then isNewVideoUrl returns
     * true.
     */
    public String mCurPlayingUrl; // 当前正在播放的视频url
    /**
     * Read from the fragment once, at construction, and passed to every startPlayer call.
     */
    public LivePlayerConfig mLivePlayerConfig;
    /**
     * Taken from the fragment in setData and null before that. startPlayer calls and isNewVideoUrl
     * depend on it being set.
     */
    public SliceVideoStatusDataHelper mSliceVideoStatusDataHelper;

    static {
        ReportUtil.addClassCallTime(-844971175);
    }

    /**
     * The fragment must be non-null: its player config is read here, and setData later takes the
     * status helper from it. On return the view is fully wired but shows no video until setData
     * runs.
     */
    public SliceVideoItemView(Context context, SliceVideoFragment fragment) {
        super(context);
        this.mSliceVideoFragment = fragment;
        this.mLivePlayerConfig = mSliceVideoFragment.getLivePlayerConfig();
        init();
    }

    /**
     * Does nothing until addPlayerView has supplied a player. Otherwise it restarts playback
     * through the status helper and hides the prompt that onError showed.
     */
    private void onReloadClick(View view) {
        if (mKLPlayerView != null) {
            mSliceVideoStatusDataHelper.startPlayer(
                    mKLPlayerView, mLivePlayerConfig);
            mSliceVideoReloadTv.setVisibility(View.GONE);
        }
    }

    private void onGoodsNumClick(View view) {
        showGoodsListPopupWindow();
    }

    /**
     * Logs the close click, then finishes the host unless it is already finishing. The context
     * must be an Activity, or the cast throws.
     */
    private void onCloseClick(View view) {
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("close").builderUTPosition("-").commit());
        Activity host = (Activity) getContext();
        if (!host.isFinishing()) {
            host.finish();
        }
    }

    /**
     * Ignores clicks unless the float is shown. The product url is built from the goods id: for
     * goodsId 123 it ends in "/product/123.html?showDialoSDtyle=true". The cert dispatch is sent
     * first and routing waits for its callback, but the two tracking calls below run at once
     * without waiting.
     */
    private void onGoodsItemClick(final LivePurchaseInfoModel.GoodsItem good, View view) {
        if (!liveSingleGoodsFloatView.isShown()) {
            return;
        }
        final String url = "https://goods.shop.example/product/" + good.goodsId + ".html?showDialoSDtyle=true";
        CertDispatch certDispatch = new CertDispatch(good.certDispatchHost, good.certDispatchPath, good.certDispatchParam);
        // The product page is opened whether the cert dispatch succeeds or fails
        CertDispatchManager.dispatch(certDispatch, new RequestCallbacks.LifefulRequestCallback1<String>(new RequestCallbacks.RequestCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                // Both callbacks build the same route: the product page with a skip action tagged
                // productcard and the item's scm.
                RouterBuilder routeRequest = Router.with(getContext()).url(url);
                routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTBlock("productcard")
                        .buildUTScm(((BaseModel) good).utScm)
                        .commit());
                routeRequest.go();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                RouterBuilder routeRequest = Router.with(getContext()).url(url);
                routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTBlock("productcard")
                        .buildUTScm(((BaseModel) good).utScm)
                        .commit());
                routeRequest.go();
            }
        }, getContext()));
        LiveGoodsTracker.track(good.goodsPoolId, String.valueOf(good.goodsId));
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTScm(good.utScm)
                .buildUTBlock("productcard")
                .commit());
    }

    /**
     * Guards the delayed task from showPopup, so no float is added after this view has left the
     * window.
     */
    private void showGoodsFloatIfAttached() {
        if (mIsAttached) {
            popupGoodsShow(mSliceVideoDetailData.getLiveCutGoodsView());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void init() {
        inflate(getContext(), R.layout.live_slice_video_item_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSliceVideoBgIv = (QuanotoImageView) findViewById(R.id.live_slice_video_bg);
        // A black placeholder covers the area until the blurred cover loads, and an overlay is
        // drawn on top of the cover.
        mSliceVideoBgIv.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.BLACK));
        mSliceVideoBgIv.getHierarchy().setOverlayImage(new ColorDrawable(0x99000000));
        // A fade duration of zero makes the loaded cover replace the placeholder with no
        // animation.
        mSliceVideoBgIv.getHierarchy().setFadeDuration(0);
        mSliceVideoPlayerContainer = (FrameLayout) findViewById(R.id.live_slice_video_player_container);
        mSliceVideoReloadTv = (TextView) findViewById(R.id.live_slice_video_reload);
        mSliceVideoReloadTv.setOnClickListener(this::onReloadClick);
        mLogoView = (QuanotoImageView) findViewById(R.id.live_slice_video_logo);
        mSliceVideoLoading = (ImageView) findViewById(R.id.live_slice_video_loading);
        mSliceVideoUserInfoView = (OneThingInfoView) this.findViewById(R.id.live_slice_video_user_info);
        mSliceVideoPopupContainer = this.findViewById(R.id.live_slice_video_popup_container);
        mSliceVideoPlayerPause = (ImageView) findViewById(R.id.live_slice_video_pause);
        mSliceVideoPlayerCurTime = (TextView) findViewById(R.id.live_slice_video_cur_time);
        mSliceVideoPlayerSeekBar = (SeekBar) findViewById(R.id.live_slice_video_seek_bar);
        mSliceVideoPlayerPause.setImageResource(R.drawable.live_slice_video_pause_icon);
        // Chooses the action from the player's own state rather than from the icon, and swaps the
        // icon to match. A player must already be attached through addPlayerView before a tap.
        mSliceVideoPlayerPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKLPlayerView.isPlaying()) {
                    mKLPlayerView.pause();
                    mSliceVideoPlayerPause.setImageResource(R.drawable.goodsdetail_member424_arrow_red);
                    TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("video_pause")
                            .commit());
                } else {
                    mKLPlayerView.start();
                    mSliceVideoPlayerPause.setImageResource(R.drawable.live_slice_video_pause_icon);
                    TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("video_play")
                            .commit());
                }
            }
        });
        // Progress is in milliseconds: onPlayedFirstTime sets the max to the duration, and
        // onPlaying sets the progress to the current position.
        mSliceVideoPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from onPlaying also arrive here. The isPlaying check keeps
                // them from seeking, so while playing, the seek waits for onStopTrackingTouch, and
                // while paused the frame follows the thumb.
                if (!mKLPlayerView.isPlaying()) {
                    mKLPlayerView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsStartTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsStartTrackingTouch = false;
                // Applies the final thumb position whether the player is playing or paused.
                mKLPlayerView.seekTo(seekBar.getProgress());
            }
        });
        mSliceVideoPlayerTotalTime = (TextView) findViewById(R.id.live_slice_video_total_time);
        mGoodsNumWrapView = this.findViewById(R.id.live_slice_video_goods_num_wrap);
        mFollowPushHelper = new PushHelper(getContext());
        mLivePopupViewHelper = new LivePopupViewHelper(mSliceVideoPopupContainer);
        initCloseBtn();
        mGoodsNumWrapView.setOnClickListener(this::onGoodsNumClick);
        TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("bag")
                .builderUTPosition("-")
                .commit());
    }

    /**
     * On API 23 and up, the status bar height is added to the 15dp top margin. At density 3 with a
     * 72 px status bar that gives 45 + 72 = 117 px; on older versions it is 45 px only.
     */
    private void initCloseBtn() {
        ImageView closeBtn = (ImageView) this.findViewById(R.id.live_slice_video_close);
        closeBtn.setOnClickListener(this::onCloseClick);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((RelativeLayout.LayoutParams) closeBtn.getLayoutParams()).topMargin = DensityUtils.dpToPx(15) + StatusBarHelper.getStatusBarHeight(getContext());
        } else {
            ((RelativeLayout.LayoutParams) closeBtn.getLayoutParams()).topMargin = DensityUtils.dpToPx(15);
        }
    }

    /**
     * Gives the player the full screen size and undoes any vertical shift that portraitSet
     * applied.
     */
    private void landscapeSet() {
        if (mKLPlayerView == null) {
            return;
        }
        mKLPlayerView.setTranslationY(0);
        mKLPlayerView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight()));
    }

    /**
     * Builds a new float on each call and replaces the field that onGoodsItemClick checks with
     * isShown. It logs the productcard exposure and hands the float to the popup helper, anchored
     * at the goods-count view and keyed by the goods id as a string.
     */
    private void popupGoodsShow(final LivePurchaseInfoModel.GoodsItem goodsItem) {
        liveSingleGoodsFloatView = new LiveSingleGoodsFloatView(getContext());
        liveSingleGoodsFloatView.setVisibility(VISIBLE);
        liveSingleGoodsFloatView.setData(goodsItem, false, false);
        liveSingleGoodsFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onGoodsItemClick(goodsItem, view);
            }
        });
        TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                .buildUTScm(goodsItem.utScm)
                .buildUTBlock("productcard")
                .commit());
        mLivePopupViewHelper.showPopup(liveSingleGoodsFloatView, null, mGoodsNumWrapView, String.valueOf(goodsItem.goodsId), true, 5000, null, false);
    }

    /**
     * Width is always the screen width; height follows the video's aspect ratio and is capped at
     * this view's measured height. For example, on a 1080 px screen a 1920x1080 video gets
     * 1080*1080/1920 = 607 px and is shifted down by a fifth of the display height.
     */
    private void portraitSet() {

        if (mKLPlayerView == null) {
            return;
        }
        int videoWidth = mKLPlayerView.getVideoOriginalWidth();
        int videoHeight = mKLPlayerView.getVideoOriginalHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getDisplayHeight(getContext()));
        layoutParams.width = DensityUtils.getScreenWidth();
        // With no width reported yet, the full display height is used. Because the height is then
        // usually 0 too, the centered branch below is taken.
        if (videoWidth == 0) {
            layoutParams.height = DensityUtils.getDisplayHeight(getContext());
        } else {
            layoutParams.height = DensityUtils.getScreenWidth() * videoHeight / videoWidth;
        }

        if (layoutParams.height > getMeasuredHeight()) {
            layoutParams.height = getMeasuredHeight();
        }

        mKLPlayerView.updateAspectRatio(6);
        // Wider-than-tall videos are pushed down; square and tall ones are centered vertically
        // instead.
        if (videoHeight < videoWidth) {
            mKLPlayerView.setTranslationY(DensityUtils.getDisplayHeight(getContext()) / 5f);
        } else {
            mKLPlayerView.setTranslationY(0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Very tall videos fill the whole screen height
            if (videoHeight > videoWidth * 3 / 2) {
                layoutParams.height = DensityUtils.getDisplayHeight(getContext());
                mKLPlayerView.updateAspectRatio(2);
            }
        }
        mKLPlayerView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing before setData. Any window still showing is dismissed first, so only one list
     * window is up; a new window is built on every call. It logs the bag click and the list
     * exposure.
     */
    private void showGoodsListPopupWindow() {
        if (mSliceVideoDetailData == null) {
            return;
        }
        if (mGoodsListPw != null && mGoodsListPw.isShowing()) {
            mGoodsListPw.dismiss();
        }
        mGoodsListPw = new SliceVideoGoodsListPopupWindow(getContext());
        mGoodsListPw.showGoodsList(mSliceVideoDetailData.getLiveCutGoodsView());
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("bag")
                .builderUTPosition("-")
                .commit());
        TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("list")
                .builderUTPosition("-")
                .commit());
    }

    private void showPopup() {
        // With no goods bound, any float left over from earlier data is hidden.
        if (mSliceVideoDetailData.getLiveCutGoodsView() == null) {
            mLivePopupViewHelper.hidePopup(true, null, mGoodsNumWrapView);
            return;
        }
        // Stamps the goods item with the room id from the detail data before the float is built
        // from it.
        mSliceVideoDetailData.getLiveCutGoodsView().roomId = mSliceVideoDetailData.getLiveRoomId();
        final RequestCallbacks.LifefulRequestCallback1<Object> owner = new RequestCallbacks.LifefulRequestCallback1<>(null, getContext());
        // The float appears 1500 ms later, and only if the context-bound owner still reports
        // itself alive and the view is still attached.
        TaskExecutor.getInstance().postDelayed(() -> {
            if (owner.isAlive()) {
                showGoodsFloatIfAttached();
            }
        }, 1500);
    }

    /**
     * The player view is shared: each call resets the duration and moves the player into this
     * item's container at index 0, behind the other children. A null argument leaves mKLPlayerView
     * null and registers nothing.
     */
    public void addPlayerView(KLPlayerView KLPlayerView) {
        mVideoDuration = 0;
        mKLPlayerView = KLPlayerView;
        if (mKLPlayerView == null) {
            return;
        }
        // A view can have only one parent; adding it while it still has one would throw
        // IllegalStateException.
        if (mKLPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mKLPlayerView.getParent()).removeView(mKLPlayerView);
        }
        mSliceVideoPlayerContainer.addView(mKLPlayerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Clearing first stops the previous item's listeners from receiving events from the shared
        // player.
        mKLPlayerView.clearOnPostEventListener();
        mKLPlayerView.addOnPostEventListener(new PostEventListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onPostEvent(int event, Bundle bundle) {
                if (bundle == null || mKLPlayerView == null) {
                    return;
                }
                switch (event) {
                    // A click event of this code restarts playback through the helper, but only
                    // when the bundle flag is true and the helper has a url.
                    case 30:
                        if (bundle.containsKey("live_player_click_event")) {
                            if (StringUtils.isEmpty(mSliceVideoStatusDataHelper.getVideoUrl())) return;
                            boolean isLivePlayerEvent = bundle.getBoolean("live_player_click_event");
                            if (isLivePlayerEvent) {
                                mSliceVideoStatusDataHelper.startPlayer(mKLPlayerView, mLivePlayerConfig);
                            }
                        }
                        break;
                }
            }
        });
        mKLPlayerView.clearOnPlayerStateListener();
        mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
            // Last size from onVideoSizeChanged. onPlayedFirstTime sets videoWidth to -1 after its
            // restart, so that restart happens at most once per listener; each addPlayerView call
            // creates a new listener and resets it.
            public int videoWidth;
            public int videoHeight;

            @Override
            public void onRenderedFirstFrame(int videoWidth, int videoHeight) {
                if (!isNewVideoUrl()) { return; }
                // Adding the cover at index 0 places it behind the player view; the index check
                // avoids re-adding it on every frame.
                if (mSliceVideoPlayerContainer.indexOfChild(mSliceVideoBgIv) != 0) {
                    if (mSliceVideoBgIv.getParent() != null) {
                        ((ViewGroup) mSliceVideoBgIv.getParent()).removeView(mSliceVideoBgIv);
                    }
                    mSliceVideoPlayerContainer.addView(mSliceVideoBgIv, 0, new FrameLayout.LayoutParams(-1, -1));
                }
                TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                        .buildUTBlock("video")
                        .commit());
            }

            @Override
            public void onStart() {
                // Not gated by the url check: any start hides the prompt and the spinner and ends
                // the rotation.
                if (mSliceVideoReloadTv.getVisibility() == View.VISIBLE) {
                    mSliceVideoReloadTv.setVisibility(View.GONE);
                }
                if (mSliceVideoLoading.getVisibility() == View.VISIBLE) {
                    mSliceVideoLoading.setVisibility(View.GONE);
                }
                if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
            }

            @Override
            public void onBuffering(boolean buffering, long buffer) {
                if (!isNewVideoUrl()) { return; }
                // The loading spinner only shows after repeated buffering callbacks
                if (mLoadingTime != 2) {
                    ++mLoadingTime;
                    return;
                }
                mSliceVideoReloadTv.setVisibility(View.GONE);
                mSliceVideoLoading.setVisibility(View.VISIBLE);
                // A new animator is started only if none is running, so repeated buffering does
                // not stack animations. It turns once per second until onStart, onRelease or
                // onPlayedFirstTime ends it.
                if (mRotationAnimator == null || !mRotationAnimator.isRunning()) {
                    mRotationAnimator = ObjectAnimator.ofFloat(mSliceVideoLoading, "rotation", 0.0F, 359F);
                    mRotationAnimator.setInterpolator(new LinearInterpolator());
                    mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mRotationAnimator.setDuration(1000).start();
                }
            }

            @Override
            public void onPlaying(long currentPosition, long bufferPosition) {
                // Any progress callback means playback resumed, so the buffering count starts
                // over.
                mLoadingTime = 0;
                if (!mIsStartTrackingTouch) {
                    mSliceVideoPlayerSeekBar.setProgress((int) currentPosition);
                    mSliceVideoPlayerSeekBar.setSecondaryProgress((int) bufferPosition);
                }
                mSliceVideoPlayerCurTime.setText(TimeFormatter.formatDuration(currentPosition));
                if (mSliceVideoLoading.getVisibility() == View.VISIBLE) {
                    mSliceVideoLoading.setVisibility(View.GONE);
                }
                // Report the end of the video at most once per second
                if (mVideoDuration - currentPosition < 500 && System.currentTimeMillis() - mLastFinishTime > 1000) {
                    mLastFinishTime = System.currentTimeMillis();
                    TrackUtils.trackAction(getContext(), new UTResponseAction().startBuild()
                            .buildUTBlock("video_finish")
                            .commit());
                }
            }

            @Override
            public void onRelease() {
                if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
            }

            @Override
            public void onPlayedFirstTime(long duration) {
                if (!isNewVideoUrl()) { return; }
                if (mVideoDuration == 0) {
                    mVideoDuration = duration;
                }
                if (mSliceVideoStatusDataHelper != null) {
                    mCurPlayingUrl = mSliceVideoStatusDataHelper.getVideoUrl();
                }
                if (mRotationAnimator != null) {
                    mRotationAnimator.end();
                    mRotationAnimator = null;
                }
                mSliceVideoReloadTv.setVisibility(View.GONE);
                mSliceVideoLoading.setVisibility(View.GONE);
                if (mSliceVideoPlayerContainer.indexOfChild(mSliceVideoBgIv) != 0) {
                    if (mSliceVideoBgIv.getParent() != null) {
                        ((ViewGroup) mSliceVideoBgIv.getParent()).removeView(mSliceVideoBgIv);
                    }
                    mSliceVideoPlayerContainer.addView(mSliceVideoBgIv, 0, new FrameLayout.LayoutParams(-1, -1));
                }
                mSliceVideoPlayerTotalTime.setText(TimeFormatter.formatDuration(duration));
                mSliceVideoPlayerCurTime.setText(TimeFormatter.formatDuration(0));
                // The seek bar's range becomes the duration in milliseconds, cast to int.
                mSliceVideoPlayerSeekBar.setMax((int) duration);
                mSliceVideoPlayerSeekBar.setProgress(0);
                mSliceVideoPlayerSeekBar.setSecondaryProgress(0);
                // No video size reported yet: restart playback once
                if (videoWidth == 0 && mSliceVideoStatusDataHelper != null) {
                    videoWidth = -1;
                    mSliceVideoStatusDataHelper.startPlayer(mKLPlayerView, mLivePlayerConfig);
                }
                TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("video_play")
                        .commit());
            }

            @Override
            public void onError(int code, String message) {
                mSliceVideoReloadTv.setVisibility(View.GONE);
                mSliceVideoLoading.setVisibility(View.GONE);
                if (!isNewVideoUrl()) { return; }
                mSliceVideoReloadTv.setVisibility(View.VISIBLE);
                mSliceVideoReloadTv.setText("啊哦，出了点小问题，加载失败了~");
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
                    this.videoWidth = videoWidth;
                    this.videoHeight = videoHeight;
                    onConfigurationChanged(getResources().getConfiguration());
                }
            }
        });
    }

    public KLPlayerView getKLPlayerView() {
        return mKLPlayerView;
    }

    /**
     * True when no url has been recorded yet, or when the helper's url differs. With "a" recorded,
     * a helper url of "b" gives true and "a" gives false.
     */
    public boolean isNewVideoUrl() {
        return StringUtils.isEmpty(mCurPlayingUrl) || !mCurPlayingUrl.equals(mSliceVideoStatusDataHelper.getVideoUrl());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mExposureStartTime = System.currentTimeMillis();
        mIsAttached = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && DensityUtils.getScreenWidth() > DensityUtils.getScreenHeight()) {
            landscapeSet();
        } else {
            portraitSet();
        }
        if (!LiveWindowHelper.isLiveWindowActive((Activity) getContext())) {
            if (mKLPlayerView != null && mKLPlayerView.isPlaying()) {
                mKLPlayerView.pause();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A non-zero duration implies a player is attached, because addPlayerView zeroes it before
        // any null return. Exposure and max play time are in milliseconds.
        if (mSliceVideoDetailData != null && mVideoDuration != 0) {
            mMaxVideoPlayTime = Math.max(mMaxVideoPlayTime, mKLPlayerView.getCurrentPosition());
            long exposureTime = System.currentTimeMillis() - mExposureStartTime;
            TrackUtils.trackAction(getContext(), new UTResponseAction().startBuild()
                    .buildUTPageName("page_kla_treevideopage")
                    .buildUTBlock("video_time")
                    .buildUTKey("exposuretime", String.valueOf(exposureTime))
                    .buildUTKey("totaltime", String.valueOf(mVideoDuration))
                    .buildUTKey("maxplaytime", String.valueOf(mMaxVideoPlayTime))
                    .commit());
        }
        if (mSliceVideoStatusDataHelper != null) {
            mSliceVideoStatusDataHelper.release();
        }
        // Clearing this before any delayed goods task runs keeps that task from showing a float on
        // a detached view.
        mIsAttached = false;
        if (mKLPlayerView != null) {
            mKLPlayerView.stop();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mLivePopupViewHelper.hidePopup(true, null, mGoodsNumWrapView);
    }

    /**
     * EventBus delivers this on the main thread by the method's name. Only mWhat 101 is handled:
     * it shows the toast if the permission flag is set, then clears the flag in either case.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        if (quanotoMessage.mWhat == 101) {
            if (mGotoPermission) {
                ToastUtils.showToast("关注成功");
            }
            mGotoPermission = false;
        }
    }

    /**
     * Null data is ignored and the earlier binding stays. The status helper is fetched before
     * addPlayerView, so the listeners registered there can query its url.
     */
    public void setData(SliceVideoDetailData data, KLPlayerView KLPlayerView, int currentPos) {
        if (data == null) {
            return;
        }
        mSliceVideoDetailData = data;
        mPosition = currentPos;

        Map<String, String> params = new HashMap<>(3);
        params.put("page_id", "" + mSliceVideoDetailData.getId());
        TrackStats.report(JSON.toJSONString(params));
        mSliceVideoStatusDataHelper = mSliceVideoFragment.getSliceVideoStatusDataHelper();
        // The blurred cover is requested at a tenth of the screen width and display height; on a
        // 1080 px wide screen that is 108 px.
        ImageLoaderManager.loadBlurredImage(mSliceVideoBgIv, mSliceVideoDetailData.getStaticCoverImg(), 10, 10, DensityUtils.getScreenWidth() / 10, DensityUtils.getDisplayHeight(getContext()) / 10);

        addPlayerView(KLPlayerView);

        if (!TextUtils.isEmpty(mSliceVideoDetailData.getLogo())) {
            ImageLoader2.load(new ImageRequest(mLogoView, mSliceVideoDetailData.getLogo()), DensityUtils.dpToPx(87), DensityUtils.dpToPx(42));
        }

        // The user info view is fed a fresh room detail object carrying only the cut's user and a
        // chat room id of 0.
        LiveRoomDetailData liveRoomDetailData = new LiveRoomDetailData();
        liveRoomDetailData.setUserInfo(mSliceVideoDetailData.getLiveCutUserView());
        ChatRoomInfoBean chatRoomInfoBean = new ChatRoomInfoBean();
        chatRoomInfoBean.setChatRoomId(0L);
        liveRoomDetailData.setChatRoomInfo(chatRoomInfoBean);
        // The bottom offset is 15dp + 3dp plus the navigation bar height.
        mSliceVideoUserInfoView.setData(null, liveRoomDetailData, null, null, DensityUtils.dpToPx(15) + DensityUtils.dpToPx(3) + DeviceInfo.getNavigationBarHeight(getContext()));
        mSliceVideoUserInfoView.setVisibility(VISIBLE);

        if (mSliceVideoDetailData.getLiveCutGoodsView() != null) {
            // Drops the coupon item from the goods data before any popup is built from it.
            mSliceVideoDetailData.getLiveCutGoodsView().goodsCouponItemView = null;
        }

        showPopup();

        // Tags the window's decor view with the page id and scm so they can be read from the view
        // tree.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            View rootView = activity.getWindow().getDecorView();
            rootView.setTag(R.id.live_slice_video_page_id_tag, mSliceVideoDetailData.getId());
            rootView.setTag(R.id.live_slice_video_scm_tag, mSliceVideoDetailData.getScmInfo());
        }
    }

    /**
     * Only message 300004 is handled, and for it mObj must be a fastjson JSONObject. Success and
     * failure both show the same toast.
     */
    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage == null || weexMessage.mObj == null) {
            return;
        }
        String openId;
        int followStatus;
        Boolean isLiveRoom;
        switch (weexMessage.mWhat) {
            case 300004:
                JSONObject data = (JSONObject) weexMessage.mObj;
                openId = data.getString("openId");
                followStatus = data.getIntValue("followStatus");
                isLiveRoom = data.getBoolean("isLiveRoom");
                // A missing isLiveRoom key gives null, which is treated as not a live room.
                if (isLiveRoom == null || !isLiveRoom) {
                    break;
                }
                mFollowPushHelper.handlePushResult(openId, followStatus, new PushListener() {
                    @Override
                    public void onPushOpenSuccess() {
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onPushOpenFail() {
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onPushPermissionJump() {
                        // Consumed by the QuanotoMessage handler above, which shows the toast once
                        // the permission step is done.
                        mGotoPermission = true;
                    }
                });
                break;
        }
    }
}
