/*
 * A FrameLayout around one KLPlayerView that builds the player's source and config from a JSON
 * media object, attaches a FeedCoverMask for the cover image and mute icon, and exposes play and
 * stop to KLAutoPlayManager. bindData must run first, because play does nothing while mediaData is
 * null. Volume comes from the item's mute field, or from the global MuteStateManager when the mute
 * icon is shown. Player state callbacks count loops for play-time tracking and block replay once a
 * non-looping video has finished. Attach and detach acquire and release the shared network
 * monitor.
 */
package com.quanoto.modules.dalleno;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;

import app.dalleno.NetworkChangeMonitor;
import com.bradelor.player.mask.MaskGroupOption;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;
import app.util.NetworkUtils2;

public class KLPlayerFeedView extends FrameLayout implements PlayerStateListener {
    private KLPlayerView mKLPlayerView;
    private MaskGroupOption mMaskGroup;
    private FeedCoverMask mKlPlayerFeedMask;
    private String mVideoUrl;
    private JSONObject mTrackInfo;
    private JSONObject mediaData;
    private String mCoverUrl;
    private String mDynamicCoverUrl;
    private String mClickActionUrl;
    private String mBizCode;
    private String mBizType;
    // 当前播放是否展示静音icon
    private boolean showMuteIcon = false;
    /**
     * 1 means silent and 0 means sound; bindData turns it into a volume of 1 - mMute and treats
     * any other value as silent.
     */
    private int mMute = 1;
    /**
     * 1 makes the player loop; any other value plays once.
     */
    private int mIsRepeatPlay = 1;
    /**
     * 0 makes play refuse to start while on 4G.
     */
    private int mAutoPlayOnTraffic = 0;
    /**
     * Cleared when a non-looping video finishes and set again by bindData.
     */
    private boolean mCanPlay = true;
    // 播放循环次数，默认为-1，代表第一播放便会触发onStart方法
    private int mLoopCount = -1;
    // 播放View 的缩放类型，为0时使用宽高比模式3，否则使用模式2
    private int mScaleType = 2;

    // 初始化video组件
    public KLPlayerFeedView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KLPlayerFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KLPlayerFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mKLPlayerView = new KLPlayerView(context, true);
        mKLPlayerView.setInterceptTouchEvent(true);
        addView(mKLPlayerView);
        // Registering this view as a state listener is what makes onStart and onStop below run.
        mKLPlayerView.addOnPlayerStateListener(this);
    }

    // 绑定video Url
    public void bindData(JSONObject mediaData) {
        if (mediaData == null) {
            return;
        }
        this.mediaData = mediaData;
        // Missing keys give null, and these four fields are overwritten even then; trackInfo, the
        // numeric fields, bizCode and bizType keep their previous values when absent.
        this.mVideoUrl = mediaData.getString("videoUrl");
        this.mCoverUrl = mediaData.getString("coverUrl");
        this.mDynamicCoverUrl = mediaData.getString("dynamicCoverUrl");
        this.mClickActionUrl = mediaData.getString("clickActionUrl");
        JSONObject trackInfo = mediaData.getJSONObject("trackInfo");
        if (trackInfo != null) {
            this.mTrackInfo = trackInfo;
        }
        if (mediaData.getInteger("mute") != null) {
            this.mMute = mediaData.getInteger("mute");
        }
        if (mediaData.getInteger("isRepeatPlay") != null) {
            this.mIsRepeatPlay = mediaData.getInteger("isRepeatPlay");
        }
        if (mediaData.getInteger("autoPlayOnTraffic") != null) {
            this.mAutoPlayOnTraffic = mediaData.getInteger("autoPlayOnTraffic");
        }
        if (mediaData.getString("bizCode") != null) {
            this.mBizCode = mediaData.getString("bizCode");
        }
        if (mediaData.getString("bizType") != null) {
            this.mBizType = mediaData.getString("bizType");
        }

        PlayerSource playerSource = new PlayerSource(0, mVideoUrl);
        if (mBizCode != null) {
            playerSource.bizCode = mBizCode;
        }
        if (mBizType != null) {
            playerSource.bizType = mBizType;
        }
        PlayerConfig playerConfig = new PlayerConfig(playerSource);
        // showMuteIcon must be set before this call to take effect. When it is set, volume is left
        // to the mask and to play. Examples: mMute 0 gives volume 1, mMute 1 gives 0, and mMute 2
        // gives 0.
        if (!showMuteIcon) {
            if (mMute <= 1 && mMute >= 0) {
                playerConfig.setVolume(1 - mMute);
                mKLPlayerView.setVolume(1 - mMute);
            } else {
                playerConfig.setVolume(0f);
                mKLPlayerView.setVolume(0f);
            }
        }
        playerConfig.setLoop(mIsRepeatPlay == 1);
        mKLPlayerView.setLoop(mIsRepeatPlay == 1);
        if (mScaleType == 0) {
            playerConfig.setAspectRatio(3);
        } else {
            playerConfig.setAspectRatio(2);
        }
        mKLPlayerView.setPlayerConfig(playerConfig);

        // The mask group is reused and cleared, and the old mask's global listener is removed so
        // it no longer drives this view's volume.
        if (mMaskGroup == null) {
            mMaskGroup = new MaskGroupOption();
        } else {
            mMaskGroup.clear();
        }
        if (mKlPlayerFeedMask != null) {
            mKlPlayerFeedMask.unregisterMuteListener();
        }
        // The mask's callback sets the player volume directly from the mute flag.
        mKlPlayerFeedMask = new FeedCoverMask(mCoverUrl, mClickActionUrl, showMuteIcon, mute -> {
            mKLPlayerView.setVolume(mute ? 0f : 1f);
        });
        mMaskGroup.addMask(mKlPlayerFeedMask);
        mKLPlayerView.setMaskGroup(mMaskGroup);
        mCanPlay = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each acquire on attach is paired with a release on detach.
        NetworkChangeMonitor.getInstance().acquire();
    }

    // 停止video组件
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mKLPlayerView == null) {
            return;
        }
        // Stops the player directly rather than through stop, so no play-time event is tracked
        // here.
        mKLPlayerView.stop();
        NetworkChangeMonitor.getInstance().release();
    }

    // 播放开始，非播放前准备状态
    @Override
    public void onStart() {
        // Starts from -1, so the first start yields 0 and each later loop start adds one.
        mLoopCount++;
    }

    // 停止播放
    @Override
    public void onStop(boolean isFinishState) {
        // Only a finished, non-looping playback blocks replay; a looping video stays playable.
        if (isFinishState && mIsRepeatPlay != 1) {
            mCanPlay = false;
        }
    }

    // 开始播放
    public void play() {
        // Guards run in order: no player or no data, then 4G without traffic permission, then a
        // finished non-looping video.
        if (mKLPlayerView == null || mediaData == null) {
            return;
        }
        if (NetworkUtils2.is4G() && mAutoPlayOnTraffic == 0) {
            return;
        }
        if (!mCanPlay) {
            return;
        }
        if (showMuteIcon) {
            boolean muted = MuteStateManager.getInstance().muted;
            mKLPlayerView.setVolume(muted ? 0f : 1f);
        }
        mKLPlayerView.start();
    }

    // 停止播放
    public void stop() {
        if (mKLPlayerView == null) {
            return;
        }
        mKLPlayerView.pause();
        // Counts finished loops plus the current position. Example: a duration of 10000,
        // mLoopCount 2 and a position of 3000 give 23000.
        long playTime = mKLPlayerView.getDuration() * mLoopCount + mKLPlayerView.getCurrentPosition();
        String utScm = mTrackInfo == null ? "" : mTrackInfo.getString("utScm");
        TrackHelper.trackAction(getContext(),new UTResponseAction().startBuild()
                .buildUTBlock("common_feed_player")
                .builderUTPosition("video_time")
                .buildUTScm(utScm)
                .buildUTKey("play_time", "" + playTime)
                .commit());
        // Reset so the next start counts again from 0.
        mLoopCount = -1;
    }

    public void setTrackInfo(JSONObject info) {
        // Takes effect only when no track info is set yet; a later bindData with trackInfo still
        // replaces it.
        if (mTrackInfo != null) {
            return;
        }
        mTrackInfo = info;
    }

    public void setMute(int mute) {
        this.mMute = mute;
        // Applies at once; 1 silences and any other value gives full volume, unlike bindData,
        // where out-of-range values are silent.
        if (mMute == 1) {
            mKLPlayerView.setVolume(0f);
        } else {
            mKLPlayerView.setVolume(1f);
        }
    }

    public void setIsRepeatPlay(int isRepeatPlay) {
        this.mIsRepeatPlay = isRepeatPlay;
        mKLPlayerView.setLoop(mIsRepeatPlay == 1);
    }

    public void setAutoPlayOnTraffic(int autoPlayOnTraffic) {
        this.mAutoPlayOnTraffic = autoPlayOnTraffic;
    }

    /**
     * Must be called before bindData for the volume rules and the mask to use it.
     */
    public void setShowMuteIcon(boolean isShow) {
        this.showMuteIcon = isShow;
    }

    public void setScaleType(int type) {
        // Read only in bindData, so it must be set before binding.
        this.mScaleType = type;
    }
}
