/*
 * Wraps a single KLPlayerView for a feed item. bindData reads the video URL and tracking info from
 * a JSON object, then builds a PlayerSource and a muted PlayerConfig and gives it to the player
 * view. play only starts after data has been bound. stop pauses playback, and detaching from the
 * window stops the player.
 */
package com.bradelor.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bradelor.player.play.PlayerConfig;

import com.bradelor.player.play.PlayerSource;

public class KLPlayerFeedView extends FrameLayout {
    private KLPlayerView mKLPlayerView;
    private JSONObject mediaData;
    private String mVideoUrl;
    private String mCoverUrl;
    private String mDynamicCoverUrl;

    private JSONObject mTrackInfo;
    private String mBizCode;
    private String mBizType;


    public KLPlayerFeedView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KLPlayerFeedView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KLPlayerFeedView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The player view is created once and kept; later bindData calls only replace its config.
        mKLPlayerView = new KLPlayerView(context, true);
        addView(mKLPlayerView);
    }

    public void bindData(JSONObject mediaData) {
        if(mediaData == null) {
            return;
        }
        this.mediaData = mediaData;
        mVideoUrl = mediaData.getString("videoUrl");
        mCoverUrl = mediaData.getString("coverUrl");
        mDynamicCoverUrl = mediaData.getString("dynamicCoverUrl");
        JSONObject trackInfoJson = mediaData.getJSONObject("trackInfo");
        // A payload without trackInfo keeps the earlier value, including one from setTrackInfo.
        if(trackInfoJson != null) {
            mTrackInfo = trackInfoJson;
        }
        PlayerSource playerSource = new PlayerSource(0, mVideoUrl);
        // Business fields are copied only when set, so the source keeps its own defaults
        // otherwise.
        if(mBizCode != null) {
            playerSource.bizCode = mBizCode;
        }
        if(mBizType != null) {
            playerSource.bizType = mBizType;
        }
        PlayerConfig config = new PlayerConfig(playerSource);
        // Feed playback starts muted.
        config.setVolume(0);
        config.setAspectRatio(3);
        mKLPlayerView.setPlayerConfig(config);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mKLPlayerView == null) {
            return;
        }
        // Leaving the window fully stops the player, while stop() below only pauses it.
        mKLPlayerView.stop();
    }

    public void play() {
        // Calls made before a non-null bindData are ignored, because mediaData stays null until
        // then.
        if(mKLPlayerView != null && mediaData != null) {
            mKLPlayerView.start();
        }
    }

    public void setTrackInfo(JSONObject trackInfoJson) {
        // Only fills an empty slot, so later calls are ignored once a value exists; bindData can
        // still overwrite it.
        if(mTrackInfo == null) {
            this.mTrackInfo = trackInfoJson;
        }

    }

    public void stop() {
        if(mKLPlayerView == null) {
            return;
        }
        mKLPlayerView.pause();
    }
}
