/*
 * Shows an advertisement video in a popup Activity that bounces in and shrinks away before
 * finishing. launchActivity passes the FloatAdvertise as an extra. onCreate finishes at once if
 * state is being restored or the extra is missing; otherwise it builds the view, starts the muted
 * player and records a showing. The static helpers limit showings through preferences: isShow is
 * false once the popup has been shown today or three times in total. The show animation starts on
 * the first window focus, and when it ends it reveals the close button and unlocks
 * dismissAnmition, which backdrop taps, close taps and the end of playback all go through.
 */
package com.quanoto.modules.main.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import lib.shared.biz.track.ActionTracker;
import core.app.modules.video.VideoUrlUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import framework.core.base.util.IntentUtils;
import app.util.PreferenceUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import app.log2.ErrorReporter;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

/**
 * 直播视频弹出页
 */

public class LiveVideoDialogActivity extends BasePopupActivity implements View.OnClickListener{

    private View mViewRoot;
    private View mVideoWrapper;

    private int mVideoWidth;
    private int mVideoHeight;

    private FloatAdvertise mAdvertisement;
    private KLPlayerView mKLPlayerView;
    public View mViewClose;

    /**
     * Makes the show animation run only on the first focus gain, not on every return to the
     * window.
     */
    private boolean mIsFirst = true;

    /**
     * Set by the first accepted dismiss, so later taps or the end of playback don't start a second
     * exit animation.
     */
    private boolean mIsDismissing;

    /**
     * Set only by the show animation's end listener; until then dismissAnmition refuses to close.
     */
    public boolean mIsShowAnmitionEnd;

    static {
        ReportUtil.addClassCallTime(1518384730);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public static boolean isShow() {
        String today = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String lastDay = PreferenceUtils.getString("home_live_video_show_day", null);
        // A stored day equal to today means the popup was already shown today, whatever the count.
        if (TextUtils.equals(today, lastDay)) {
            return false;
        }

        int showCount = PreferenceUtils.getInt("home_live_video_show_count", 0);
        // Counts 0, 1 and 2 allow a showing; at 3, 3 - 3 = 0, and from then on it is never shown
        // again.
        return 3 - showCount > 0;
    }

    public static void countPlus() {
        int showCount = PreferenceUtils.getInt("home_live_video_show_count", 0);
        // A plain read then write with no lock, adding one per call.
        PreferenceUtils.saveInt("home_live_video_show_count", showCount + 1);
    }

    public static void setTodayShown() {
        String today = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        PreferenceUtils.saveString("home_live_video_show_day", today);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        baseDotBuilder.track = false;
        // A recreated instance is closed rather than restored.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        mAdvertisement = (FloatAdvertise) getIntent().getSerializableExtra("video_advertise");
        if (mAdvertisement == null) {
            finish();
            return;
        }
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // Stretches the content frame to fill the window and sets its background before the layout
        // is inflated into it.
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundResource(R.color.live_video_dialog_activity_color_1);
        frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.live_video_dialog_activity, frameLayout, false));
        initView();
        // The showing is counted and the day marked as soon as the Activity is created, before the
        // user sees or closes anything.
        countPlus();
        setTodayShown();
        TrackUtils.sendAction(this, new ExposureAction().startBuild()
                .buildID("tab1-推荐")
                .buildZone("直播弹窗")
                .buildCurrentPage("homePage")
                .buildScm(mAdvertisement.scmInfo)
                .buildBiMark(mAdvertisement.getBiMark())
                .commit());
    }

    private void initView() {
        mViewRoot = findViewById(R.id.view_root);
        mViewRoot.setOnClickListener(this);

        mVideoWrapper = findViewById(R.id.video_wrapper);
        mVideoWrapper.setOnClickListener(this);

        // The video box is the screen width minus 82dp, with a 594:940 shape. For example, with a
        // 1080 px width and 82dp as 246 px, the width is 834 and the height is 834 * 940 / 594 =
        // 1319 after integer division.
        mVideoWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(82f);
        mVideoHeight = mVideoWidth * 940 / 594;

        // Without layout params the XML size stays, yet the pivots below still use the computed
        // size.
        if (mVideoWrapper.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = mVideoWrapper.getLayoutParams();
            layoutParams.width = mVideoWidth;
            layoutParams.height = mVideoHeight;
            mVideoWrapper.setLayoutParams(layoutParams);
        }
        mKLPlayerView = findViewById(R.id.kl_player_view);

        String adVideoUrl = VideoUrlUtils.getVideoUrl(mAdvertisement.getAdVideo());

        PlayerConfig playerConfig = new PlayerConfig(new PlayerSource(2, adVideoUrl));
        // Volume 0 plays the ad muted.
        playerConfig.setVolume(0f);
        mKLPlayerView.setPlayerConfig(playerConfig);
        mKLPlayerView.start();
        // 增加播放器事件监听
        mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener(){
            @Override
            public void onStop(boolean over) {
                // Only a finished video closes the popup; if the show animation has not ended,
                // dismissAnmition ignores the call and the popup stays open.
                if(over){
                    dismissAnmition();
                }
            }
        });

        mViewClose = findViewById(R.id.view_close);
        mViewClose.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst && hasFocus) {
            mIsFirst = false;
            showVideoAnmitor();
        }
    }

    private void showVideoAnmitor() {
        // The pivot sits at 70% of the width and 75% of the height, so the box grows out of that
        // point; dismiss uses the same pivot to shrink back into it.
        mVideoWrapper.setPivotY(mVideoHeight * 0.75f);
        mVideoWrapper.setPivotX(mVideoWidth * 0.7f);
        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(mVideoWrapper, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(mVideoWrapper, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new BounceInterpolator());
        // Showing takes 1200 ms with a bounce; the exit below takes 600 ms without one.
        animatorSet.setDuration(1200);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The close button and dismissal both become available only here, once the show
                // animation has finished.
                mViewClose.setVisibility(View.VISIBLE);
                mIsShowAnmitionEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean dismissAnmition() {
        // Returns false when nothing can be done yet (no view, or the show animation is
        // unfinished) and true when an exit is already running or starts now.
        if (mVideoWrapper == null) {
            return false;
        }
        if (!mIsShowAnmitionEnd) {
            return false;
        }
        if (mIsDismissing) {
            return true;
        }
        mIsDismissing = true;
        // Hides the close button as the exit starts so it can't be pressed again during the
        // animation.
        mViewClose.setVisibility(View.GONE);
        mVideoWrapper.setPivotY(mVideoHeight * 0.75f);
        mVideoWrapper.setPivotX(mVideoWidth * 0.7f);
        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(mVideoWrapper, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(mVideoWrapper, "scaleY", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The Activity finishes only after the shrink has completed.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return true;
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void launchActivity(Context context, FloatAdvertise floatAdvertise, int requestCode) {
        if (context != null && floatAdvertise != null) {
            Intent intent = new Intent(context, LiveVideoDialogActivity.class);
            intent.putExtra("video_advertise", floatAdvertise);
            // Together with overridePendingTransition(0, 0) in finish, this removes system
            // transitions on entry and exit, so the scale animations are the only motion.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Non-Activity contexts need the new-task flag and get no result back; from an
                // Activity, the result returns under requestCode.
                IntentUtils.setNewTaskFlag(intent);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the immediate one after a video tap.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticPageType() {
        try {
            // Uses the tracker's previousPage when present; an empty value or any error falls back
            // to homePage.
            String pageType = ActionTracker.getActionTrack(this).getValue("previousPage");
            if (!TextUtils.isEmpty(pageType)) {
                return pageType;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return "homePage";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The backdrop and the close button act the same and send the same click event, which is
        // sent even when dismissAnmition declines to close.
        if (id == R.id.view_root) {
            dismissAnmition();
            TrackUtils.sendAction(v.getContext(), new ClickAction().startBuild()
                    .buildCurrentPage("homePage")
                    .buildID("tab1-推荐")
                    .buildZone("直播弹窗")
                    .buildBiMark(mAdvertisement.getBiMark())
                    .buildPosition("点击关闭")
                    .buildActionType("click")
                    .buildScm(mAdvertisement.scmInfo)
                    .commit());
        } else if (id == R.id.view_close) {
            dismissAnmition();
            TrackUtils.sendAction(v.getContext(), new ClickAction().startBuild()
                    .buildCurrentPage("homePage")
                    .buildID("tab1-推荐")
                    .buildZone("直播弹窗")
                    .buildBiMark(mAdvertisement.getBiMark())
                    .buildPosition("点击关闭")
                    .buildActionType("click")
                    .buildScm(mAdvertisement.scmInfo)
                    .commit());
        } else if (id == R.id.video_wrapper) {
            Context context = v.getContext();
            // A video tap opens the ad link with the skip event carried as an extra, then finishes
            // right away without the shrink animation.
            RouterBuilder routeRequest = Router.with(context).url(mAdvertisement.getAdLinkUrl());
            BaseAction.ActionBuilder skipAction = new SkipAction().startBuild()
                    .buildID("tab1-推荐")
                    .buildZone("直播弹窗")
                    .buildPosition("点击跳转")
                    .buildActionType("page")
                    .buildBiMark(mAdvertisement.getBiMark())
                    .buildCurrentPage("homePage")
                    .buildScm(mAdvertisement.scmInfo);
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction.commit());
            routeRequest.start();
            finish();
        }
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback on each resume; on first launch this follows the start already made in
        // initView.
        if(mKLPlayerView != null) {
            mKLPlayerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a video that is playing.
        if (mKLPlayerView != null && mKLPlayerView.isPlaying()) {
            mKLPlayerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mKLPlayerView != null) {
            // The player is released before the superclass tears down the Activity.
            mKLPlayerView.release();
        }
        super.onDestroy();
    }

}
