/*
 * Shows a full-screen pop layer on a black background that plays a bundled video and closes itself
 * when playback stops or fails. init parses the request's config params as JSON. Only for a
 * non-empty object does it hide this view, build the player inside rootView through initView, set
 * the mask alpha, hide the close button and store the request. onViewUIAdded queues playback for
 * the next idle moment and displays the layer. destroyView removes mInnerView and clears
 * mPopRequest on the main thread, posting there when it is called from another thread.
 */
package com.quanoto.modules.main.evnelor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLEvneLorBaseView;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import core.app.base.util.ScreenUtils2;
import core.widget.media.player.PlayerSource;
import core.widget.media.player.PlayerStateListener;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KLEvneLorLike extends KLEvneLorBaseView<RelativeLayout, HuDongPopRequest> {
    /**
     * Holds the player; initView hands this same object to the base class as mInnerView, so both
     * fields refer to one layout.
     */
    private RelativeLayout rootView;

    private KLPlayerView mKLPlayerView;

    static {
        ReportUtil.addClassCallTime(-169696664);
    }

    public final static String TAG = KLEvneLorLike.class.getSimpleName();

    public KLEvneLorLike(Context context){
        super(context);
    }

    /**
     * 创建rootView及播放器
     */
    private void initView(Context context) {
        rootView = new RelativeLayout(context);

        mKLPlayerView = new KLPlayerView(context);
        mKLPlayerView.setBackgroundColor(Color.BLACK);
        rootView.addView(mKLPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The asset is picked by screen shape. On 1080 x 2340, 2340 > 1080 * 1.78 = 1922.4, so the
        // 2340 file is used. On 1080 x 1920, 1920 is not above 1922.4, so the 1920 file is used.
        String url;
        //长宽比大于1.78的设备，使用2340的播放源
        if(ScreenUtils2.getScreenHeight(context) > ScreenUtils2.getScreenWidth() * 1.78 ) {
            url = "file:///android_asset/video/like_video_2340.mp4";
        }else {
            url = "file:///android_asset/video/like_video_1920.mp4";
        }
        PlayerConfig playerConfig = new PlayerConfig(new PlayerSource(3, url));
        playerConfig.setAspectRatio(6);
        mKLPlayerView.setPlayerConfig(playerConfig);

        // 增加播放器事件监听
        mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener(){
            // A stop closes the layer whether or not the video ran to the end, and onError below
            // does the same, so the layer goes away once playback ends for any reported reason.
            @Override
            public void onStop(boolean over) {
                close();
            }
            @Override
            public void onError(int errorCode) {
                close();
            }
        });


        /***********************************************************************************************************
         * 重要：
         *
         * 准备好播放器之后，请把此布局给到PopLayer
         *
         ***********************************************************************************************************/
        mInnerView = rootView;
        try {
            // If attaching fails the error is only logged; mInnerView stays set, so a later
            // removal still calls destroy.
            addView(
                    mInnerView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            );
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorImg.addView error", e);
        }

    }

    /**
     * 在主线程上移除自己
     */
    private void removeMeLater() {
        // Runs the removal directly; the switch to the main thread is made by the post in
        // destroyView.
        removeMeOnMainThread();
    }

    /**
     * 移除自己
     */
    private void removeMeOnMainThread() {

        try {
            // After the first removal mInnerView is null, so a repeated call skips removeView and
            // destroy and only repeats the close-button removal and the log.
            if (mInnerView != null) {
                if (mInnerView.getParent() != null) {
                    removeView(mInnerView);
                }
                destroy();
                mInnerView = null;
            }

            removeCloseButton();

            mPopRequest = null;

            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", e);
        }
    }


    private void showView( ) {
        // startPlayer returns false, so the idle handler runs once and is then dropped; playback
        // starts the next time this thread's queue goes idle, after pending layout work.
        Looper.myQueue().addIdleHandler(() -> startPlayer());
    }

    private boolean startPlayer() {

        if(mKLPlayerView != null) {
            mKLPlayerView.start();
        }
        return false;
    }

    /**
     * 不在主线程时，post到主线程再移除
     */
    @Override
    public void destroyView() {
        super.destroyView();

        // Compares thread ids to tell whether the call is already on the main thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            // Defers the removal to the view's message queue, which runs on the main thread.
            post(() -> removeMeLater());
        }

    }


    /**
     * Returns null before init has built the layout and again after removal.
     */
    public View getView() {
        return mInnerView;
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
        } catch (Throwable e) {
            PopLayerLog.dealException("onActivityPaused error", e);
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();

        } catch (Throwable e) {
            PopLayerLog.dealException("onActivityResumed error", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
    }

    @Override
    public void onViewUIAdded() {
        super.onViewUIAdded();

        // Playback is only queued here, so it begins after displayMe has run.
        showView();
        displayMe();
    }

    /**
     * 根据HuDongPopRequest信息初始化：
     *
     * 1. 设置蒙层透明度
     * 2. 设置关闭按钮是否出现
     *
     * @param context
     * @param poprequest
     */
    @Override
    public void init(Context context, HuDongPopRequest poprequest) {
        JSONObject jsonObject = null;
        try {
            //NOTE 预先解析下，可能抛出异常
            String mparams_str = poprequest.getConfigItem().params;
            // Empty or missing params leave jsonObject null, and init returns without building any
            // view.
            if (!TextUtils.isEmpty(mparams_str)) {
                // A value that is not a JSON object fails the cast; like a parse error, it is
                // logged and ends init.
                jsonObject = (JSONObject) new JSONTokener(mparams_str).nextValue();
            } else {
                jsonObject = null;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("EvneLorView init fail.", e);
            return;
        }
        if(jsonObject == null) {
            return;
        }
        // Hides the view before the layout is built; this class never sets it visible again.
        setVisibility(INVISIBLE);

        BaseConfigItem baseConfigItem = poprequest.getConfigItem();
        if (baseConfigItem == null) {
            PopLayerLog.Logi("KLEvneLorImg init error,Poprequest`s config is empty.");
        } else {
            // Builds the player layout. Below, the mask alpha comes from modalThreshold scaled to
            // 0..255 and truncated, so 0.5 gives 127, and the close button is kept hidden.
            this.initView(context);

            // 默认为false
            boolean enableHardwareAcceleration = jsonObject.optBoolean("enableHardwareAcceleration", false);

            // 设置蒙层透明度，根据config来决定是否可以穿透
            setPenetrateAlpha((int) (baseConfigItem.modalThreshold * 255));

            // 是否显示关闭按钮
            showCloseButton(false);


            // The request is stored last, only after the views exist.
            setPopRequest(poprequest);
        }
    }


}
