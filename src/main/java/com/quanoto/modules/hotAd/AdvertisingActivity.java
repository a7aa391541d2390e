/*
 * Shows one splash advertisement, taken once from AdvertisingManager, as a local video or a local
 * image, then goes to the ad's link or the home page, or just finishes. onCreate binds the views,
 * then initData picks the media. The image-load success or video-prepared callback starts a
 * countdown, which re-posts MSG_SKIP_AD through mHandler each second while reducing the ad's stay
 * time. A timer tap skips the ad, an action-button tap opens its link, and countdown end, video
 * completion or video error go to closeAdsPage. Exits log tracking events, and a click, skip or
 * timeout also posts a log to the gateway through reportAction.
 */
package com.quanoto.modules.hotAd;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.handler.ForwardingHandler;
import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.modules.boot.splash.SplashAdvertise;
import com.quanoto.modules.boot.splash.SplashTextureView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.NetUrlProcessor;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.monitor.impl.data.GlobalStats;

import advert.AdvertisingManager;
import router.RouterInitializer;
import config.AppConfig2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdvertisingActivity extends BaseActivity implements View.OnClickListener, ForwardingHandler.MessageListener {

    /**
     * Message codes for mHandler: MSG_SKIP_AD runs one countdown tick, and MSG_RELEASE_VIDEO
     * closes the page with closeType 3.
     */
    private static final int MSG_SKIP_AD = 1;
    private static final int MSG_RELEASE_VIDEO = 2;

    private TextView mActionTV;
    private QuanotoImageView mAdIv;// 广告图
    /**
     * Taken in initData; null means there is nothing to show, and several handlers check it before
     * use.
     */
    private SplashAdvertise mAdInfo;//启动页广告
    /**
     * Forwards messages to handleMessage on this activity; pending messages are cleared in
     * onDestroy, closeAdsPage and openAdvertising.
     */
    private ForwardingHandler mHandler = new ForwardingHandler(this);
    private TextView mTimeTv;

    private SplashTextureView videoView;

    private FrameLayout flLogo;

    /**
     * Milliseconds when showAd finished starting the media; reportAction sends it as adShowTime.
     */
    private long adShowTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        // initView must run first because initData reaches showAd, which uses the bound views.
        initView();
        initData();
    }

    /**
     * Any visibility other than VISIBLE hides the button and drops its listener, so a hidden
     * button cannot open the link; with no ad it is always hidden.
     */
    private void configJumpTitle(int visibility) {
        if (mActionTV == null) {
            return;
        }
        if (mAdInfo == null) {
            mActionTV.setVisibility(View.GONE);
            mActionTV.setOnClickListener(null);
            return;
        }
        if (visibility == View.VISIBLE) {
            mActionTV.setVisibility(View.VISIBLE);
            mActionTV.setText(mAdInfo.getJumpTitle());// 跳转文案
            if (mAdInfo.getDarkMode() == 1) {
                mActionTV.setBackground(getResources().getDrawable(R.drawable.pic_starpage_btn_black));
            } else {
                mActionTV.setBackground(getResources().getDrawable(R.drawable.pic_starpage_btn));
            }
            Drawable drawableLeft = getResources().getDrawable(R.drawable.choice_selection_skip_icon);
            // setCompoundDrawables draws with the bounds as set, so the icon needs explicit 13dp
            // square bounds.
            drawableLeft.setBounds(0, 0, DensityUtils.dpToPx(13.0f), DensityUtils.dpToPx(13.0f));
            mActionTV.setCompoundDrawables(null, null, drawableLeft, null);
            mActionTV.setOnClickListener(this);
        } else {
            mActionTV.setVisibility(View.GONE);
            mActionTV.setOnClickListener(null);
        }
    }

    private void initData() {
        mAdInfo = AdvertisingManager.getAdvertise();

        if (mAdInfo == null) {
            closeAdsPage(1);
            return;
        }
        // Clears the manager's stored ad once it has been taken, so it is consumed by this page.
        AdvertisingManager.setAdvertise(null);
        // Type 2 plays the video URL (showAd type 1); any other type shows the image URL.
        // fullScreen is true only when getFullScreen() is 1.
        showAd(mAdInfo.getType() == 2 ? 1 : 0, mAdInfo.getType() == 2 ? mAdInfo.getOpenAdVideoUrl() : mAdInfo.getOpenAdImageUrl(), mAdInfo.getFullScreen() == 1 ? true : false);
    }

    /**
     * After inflation a ViewStub is replaced in the layout and findViewById returns null for it,
     * so the inflated view is cached in videoView and the stub is inflated at most once.
     */
    private void initVideoView() {
        if (videoView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_video);
            if (viewStub != null) {
                videoView = (SplashTextureView) viewStub.inflate();
            }
        }
        if (videoView != null) {
            // Sizes the texture view to the full screen.
            videoView.setViewWidth(DensityUtils.getScreenWidth());
            videoView.setViewHeight(DensityUtils.getScreenHeight());
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAdIv = (QuanotoImageView) findViewById(R.id.iv_ad);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mActionTV = (TextView) findViewById(R.id.action_tv);
        flLogo = (FrameLayout) findViewById(R.id.fl_logo);
    }

    private void sendUtResponse() {
        // Uses an empty SCM when there is no track info, and the literal "null" as adId when there
        // is no ad.
        String scm = mAdInfo != null && mAdInfo.getTrackInfo() != null ? mAdInfo.getTrackInfo().getUtScm() : "";
        Activity activity = getActivity();
        BaseAction.ActionBuilder actionBuilder = new UTResponseAction().startBuild()
                .buildUTPageName(getSpmbPageID())
                .buildUTBlock("ad")
                .builderUTPosition("1")
                .buildUTScm(scm)
                .buildUTKey("adId", mAdInfo != null ? mAdInfo.getAdId() : "null");
        TrackHelper.trackAction(activity, actionBuilder.commit());
    }

    /**
     * Expects mAdInfo to be non-null, since the "show" record reads its id; initData returns early
     * otherwise.
     */
    private void showAd(int type, String url, boolean fullScreen) {
        GlobalStats.hasSplash = true;
        if (type == 1) {
            showVideo(url);
        } else {
            showAdImage(url, fullScreen);
        }
        sendUtResponse();
        // 埋点
        AdvertisingManager.recordAction(mAdInfo.getAdId(), "show", String.valueOf(System.currentTimeMillis()));
        adShowTime = System.currentTimeMillis();
    }

    private void showAdImage(String rawUrl, boolean fullScreen) {
        // An empty resolved path closes the page with closeType 1 before anything is shown.
        String url = AdvertisingManager.getLocalPath(rawUrl);
        mAdIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        if (StringHelper.isEmptyChars(url)) {
            closeAdsPage(1);
            return;
        }

        // A full-screen ad hides the logo frame; otherwise the logo stays visible under it.
        if (fullScreen) {
            flLogo.setVisibility(View.GONE);
        } else {
            flLogo.setVisibility(View.VISIBLE);
        }

        // Loads the file URI with no placeholder or failure image, a transparent rounding colour
        // and a fade-in.
        ImageOptions2 options = new ImageOptions2(mAdIv, Uri.fromFile(new File(url)).toString()).setRoundingColor(Color.TRANSPARENT)
                .setPlaceholderImageResId(0).setFailureImageResId(0).setFadeEnabled(true)
                .setImageListener(new ImageOptions2.ImageListener() {
                    @Override
                    public void onSuccess(View v, String url, ImageInfo imageInfo) {
                        // The countdown starts only after the image loads, so a failed load never
                        // starts it through this listener.
                        mTimeTv.setVisibility(View.VISIBLE);
                        mTimeTv.setOnClickListener(AdvertisingActivity.this);
                        onAdCountDownShow();
                    }

                    @Override
                    public void onClick(View v, String url) {
                        // Posts an immediate tick only when none is queued; while the countdown
                        // runs, a delayed tick is normally waiting, so the tap adds nothing.
                        if (!mHandler.hasMessages(MSG_SKIP_AD)) {
                            mHandler.sendEmptyMessage(MSG_SKIP_AD);
                        }
                    }
                });
        // Requests the image at screen width and usable screen height.
        ImageLoaderManager.displayImageSized(options, DensityUtils.getScreenWidth(), DensityUtils.getUsableHeight(getApplicationContext()));
        // Fades the ad view from half to full opacity over 200 ms.
        ObjectAnimator startupAdAnimator = ObjectAnimator.ofFloat(mAdIv, "alpha", 0.5f, 1f).setDuration(200);
        startupAdAnimator.start();

        // The action button appears only when the ad has an image link and
        // SplashAdvertise.shouldJump allows it.
        if (mAdInfo != null && !StringHelper.isEmptyChars(mAdInfo.getOpenAdImageLink()) && SplashAdvertise.shouldJump(mAdInfo)) {
            configJumpTitle(View.VISIBLE);
        } else {
            configJumpTitle(View.GONE);
        }
    }

    private void showVideo(String rawUrl) {
        String url = AdvertisingManager.getLocalPath(rawUrl);
        // 处理视频
        Uri uri = Uri.fromFile(new File(url));
        // If the stub cannot be inflated, videoView stays null, so no playback, countdown or
        // action button is set up.
        initVideoView();
        if (videoView != null) {
            videoView.setMediaCallback(new SplashTextureView.MediaPlayerCallback() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The video countdown starts once the player is prepared, not when start() is
                    // called.
                    mTimeTv.setVisibility(View.VISIBLE);
                    mTimeTv.setOnClickListener(AdvertisingActivity.this);
                    onAdCountDownShow();
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion and error both post MSG_RELEASE_VIDEO, which closes the page as
                    // closeType 3.
                    mHandler.sendEmptyMessage(MSG_RELEASE_VIDEO);
                }

                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    //do nothing
                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    mHandler.sendEmptyMessage(MSG_RELEASE_VIDEO);
                    return false;
                }

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    return false;
                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                    // do nothing
                }
            });
            videoView.setVideoUri(uri);
            videoView.start();
            if (mAdInfo != null && !StringHelper.isEmptyChars(mAdInfo.getOpenAdVideoLink()) && SplashAdvertise.shouldJump(mAdInfo)) {
                configJumpTitle(View.VISIBLE);
            } else {
                configJumpTitle(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued ticks so handleMessage does not run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getStatisticPageType() {
        return "advertisingPage";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_tv:
                // Stops playback before leaving; a timer tap counts as a user skip (closeType 2).
                if (videoView != null) {
                    videoView.stop();
                }
                closeAdsPage(2);

                break;
            case R.id.action_tv:
                // Stops playback, then opens the ad's link.
                if (videoView != null) {
                    videoView.stop();
                }
                openAdvertising();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SKIP_AD:
                onAdCountDownShow();
                break;
            case MSG_RELEASE_VIDEO:
                closeAdsPage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the remaining whole seconds by integer division, so a stay time of 2999 shows 2. At
     * 1000 or more it reduces the stay time and schedules the next tick after one second; below
     * 1000 it stops any video and closes as closeType 3. Expects mAdInfo to be non-null.
     */
    public void onAdCountDownShow() {
        mTimeTv.setText(String.format(getString(R.string.open_ad_counting), mAdInfo.getOpenAdStayTime() / 1000));
        if (mAdInfo.getOpenAdStayTime() >= 1000) {
            mAdInfo.reduceStayTime();
            mHandler.sendEmptyMessageDelayed(MSG_SKIP_AD, 1000);
        } else {
            if (videoView != null) {
                videoView.stop();
            }
            closeAdsPage(3);
        }
    }

    private void openAdvertising() {
        // Cancels the countdown first so a pending tick cannot close the page while the link
        // opens.
        mHandler.removeCallbacksAndMessages(null);
        SkipAction action = new SkipAction();
        try {
            if (mAdInfo != null) {
                String biMark = mAdInfo.getBiMark();
                // With no track info, the ad's biMark is used as the SCM.
                String utScm = mAdInfo.getTrackInfo() != null ? mAdInfo.getTrackInfo().getUtScm() : biMark;
                action.startBuild()
                        .buildUTBlock("clickad")
                        .builderUTPositionEmpty()
                        .buildUTScm(utScm)
                        .buildUTKey("url", mAdInfo.getLinkUrl());
                TrackHelper.trackAction(this, new UTClickAction().startBuild()
                        .buildUTBlock("clickad")
                        .buildUTKey("adId", mAdInfo.getAdId())
                        .builderUTPositionEmpty()
                        .buildUTScm(utScm)
                        .commit());
                reportAction(mAdInfo.getAdId(), "clickad", System.currentTimeMillis(), utScm, ServiceRegistry.getService(AccountService.class).getUserId());
                AdvertisingManager.recordAction(mAdInfo.getAdId(), "clickad", String.valueOf(System.currentTimeMillis()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The SkipAction is passed even when no ad exists, in which case it was never built.
        startInternal(this, mAdInfo != null ? mAdInfo.getLinkUrl() : null, null, action);
    }

    public void startInternal(Context context, String rawUrl, Interceptor2 interceptor, SkipAction action) {
        // An empty processed URL returns without finishing, so the page stays open with its
        // countdown already cancelled by openAdvertising.
        String url = NetUrlProcessor.processUrlSimple(rawUrl);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mAdInfo != null && mAdInfo.getJumpType() == 1 && !url.startsWith("quanoto://") && !url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // NEW_TASK with CLEAR_TASK starts the target in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no app to handle the URI, the page closes as closeType 1 instead.
                closeAdsPage(1);
                return;
            }
            finish();
        } else {
            if (action != null) {
                // The SkipAction travels with the route as an extra under this key.
                RouterInitializer.createRouter(context).toUrl(url).putExtra("com_quanoto_modules_track_skip_action", action).setInterceptor(interceptor).start();
            } else {
                RouterInitializer.createRouter(context).toUrl(url).setInterceptor(interceptor).start();

            }
            finish();
        }
    }

    // closeType: 1 无广告可展示, 2 用户点击跳过, 3 倒计时结束或视频结束
    private void closeAdsPage(int closeType) {
        // Cancels queued ticks first so no later tick calls closeAdsPage again. closeType 1 only
        // attaches the SCM; with no ad or no track info, no event is logged at all.
        mHandler.removeCallbacksAndMessages(null);
        BaseAction.ActionBuilder action = new SkipAction().startBuild();
        if (mAdInfo != null && mAdInfo.getTrackInfo() != null) {
            action.buildUTScm(mAdInfo.getTrackInfo().getUtScm());
            if (closeType == 2) {
                action.buildUTBlock("jump").builderUTPositionEmpty();
                TrackHelper.trackAction(this, new UTClickAction().startBuild()
                        .buildUTBlock("jump")
                        .builderUTPositionEmpty()
                        .commit());
                reportAction(mAdInfo.getAdId(), "jump", System.currentTimeMillis(), mAdInfo.getTrackInfo().getUtScm(), ServiceRegistry.getService(AccountService.class).getUserId());
                AdvertisingManager.recordAction(mAdInfo.getAdId(), "jump", String.valueOf(System.currentTimeMillis()));
            } else if (closeType == 3) {
                action.buildUTBlock("overtime").builderUTPositionEmpty();
                TrackHelper.trackAction(this, new UTClickAction().startBuild()
                        .buildUTBlock("overtime")
                        .builderUTPositionEmpty()
                        .commit());
                reportAction(mAdInfo.getAdId(), "overtime", System.currentTimeMillis(), mAdInfo.getTrackInfo().getUtScm(), ServiceRegistry.getService(AccountService.class).getUserId());
                AdvertisingManager.recordAction(mAdInfo.getAdId(), "overtime", String.valueOf(System.currentTimeMillis()));
            }
        }

        // With no previous activity recorded, the home page is opened and carries the committed
        // action; otherwise the action is only committed before finishing.
        if (ActivityStack.getPreviousActivity() == null) {
            RouterInitializer.createRouter(this).toPage("homePage").putExtra("com_quanoto_modules_track_skip_action", action.commit()).start();
        } else {
            action.commit();
        }
        finish();
    }

    /**
     * Posts a single-entry log to the gateway upload path; both callbacks are empty, so the result
     * is ignored.
     */
    private void reportAction(String adId, String actionType, long clientTime, String utScm, String userId) {
        RequestBuilder<String> requestBuilder = new RequestBuilder<String>();
        requestBuilder.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/dgmobile/upload/app/log");
        requestBuilder.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String json) throws Exception {
                return StringHelper.isEmptyChars(json) ? null : json;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String s) {
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
            }
        });

        JSONObject jsonROOT = new JSONObject();
        jsonROOT.put("type", 0);
        // log_num 1 matches the one entry placed in log_list.
        jsonROOT.put("log_num", 1);
        try {
            JSONObject jsonBIZ = new JSONObject();
            jsonBIZ.put("KLABIZ", 1);
            jsonBIZ.put("KLABIZ_ID", "kla.app.startup.ad.stauts");
            jsonBIZ.put("utScm", utScm);
            // For example, actionType "jump" gives "a215sy.page_kla_startAdPicture.jump.1".
            jsonBIZ.put("utSpm", "a215sy." + "page_kla_startAdPicture." + actionType + ".1");
            jsonBIZ.put("adId", adId);
            jsonBIZ.put("actionType", actionType);
            jsonBIZ.put("klaUserId", userId);
            jsonBIZ.put("klaClientTime", String.valueOf(clientTime));
            // Server time is estimated as client time plus the configured server offset.
            jsonBIZ.put("klaServerTime", String.valueOf(clientTime + AppConfig2.getInstance().serverTimeOffset));
            jsonBIZ.put("adShowTime", String.valueOf(adShowTime));
            JSONArray jsonArray = new JSONArray();
            // The entry is the business object as JSON text, URL-encoded as UTF-8. Java always
            // supports UTF-8, so the catch is not reached in practice.
            jsonArray.add(URLEncoder.encode(JSON.toJSON(jsonBIZ).toString(), "utf-8"));
            jsonROOT.put("log_list", jsonArray);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestBuilder.setBody(jsonROOT);

        QuanotoRequestEngine subscribe = new QuanotoRequestEngine();
        subscribe.post(requestBuilder);
    }
}
