/*
 * Plays video inside Weex through a WeexVideoPlayer fitted with a DefaultVideoController. The
 * player's state listener keeps mPrepared and mError up to date and fires fail, finish, pause and
 * start events, but only the ones the script has registered. Properties reach the player through
 * setProperty, and playStatus turns play, pause and stop into player calls gated by the prepared,
 * error and stopped flags. The component also pauses a playing video when the activity pauses and
 * releases the player on destroy.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.quanoto.modules.weex.component.video.DefaultVideoController;
import com.quanoto.modules.weex.component.video.WeexVideoPlayer;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import app.log2.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex视频播放组件
 */
@Component(lazyload = false)
public class WeexTextureVideo extends WXComponent<FrameLayout> {

    /**
     * Same object as the host view, kept with its own type so the setters can reach player
     * methods; null until initComponentHostView runs.
     */
    private WeexVideoPlayer mVideoWrapper;

    /**
     * mError is set when the player reports an error and mPrepared once it is ready; mStopped
     * below records that playStatus "stop" has released the player.
     */
    public boolean mError;
    public boolean mPrepared;
    private boolean mStopped;

    static {
        ReportUtil.addClassCallTime(1867831786);
    }

    @Deprecated
    public WeexTextureVideo(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
    }

    public WeexTextureVideo(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    public void bindData(WXComponent cmp) {
        super.bindData(cmp);
        // "appear" is added for every bound video, whether or not the script registered it.
        addEvent("appear");
    }


    @Override
    public FrameLayout initComponentHostView(Context context) {
        final WeexVideoPlayer videoPlayer = new WeexVideoPlayer(context);
        videoPlayer.setPlayerType(1000);
        DefaultVideoController defaultVideoController = new DefaultVideoController(context);
        videoPlayer.setController(defaultVideoController);
        videoPlayer.setPlayerStateChangeListener(new WeexVideoPlayer.PlayerStateChangeListener() {
            @Override
            public void onStateChanged(int playerState, int extra) {
                if (videoPlayer == null) {
                    return;
                }
                // The checks run in a fixed order, so an error wins over any other state the
                // player also reports, and playing is checked only when nothing earlier matched.
                if (videoPlayer.isPlayerError()) {
                    mPrepared = false;
                    mError = true;
                    if (getEvents().contains("fail")) {
                        // The outer class is named explicitly because the anonymous listener
                        // inherits Object.notify(), which would hide this component's two-argument
                        // notify.
                        WeexTextureVideo.this.notify("fail", "stop");
                    }
                } else if (videoPlayer.isPlayerPrepared()) {
                    // mPrepared is cleared only by an error, not by stop, so the mStopped flag is
                    // what gates playStatus after a release.
                    mPrepared = true;
                } else if (videoPlayer.isPlayerCompleted()) {
                    if (getEvents().contains("finish")) {
                        WeexTextureVideo.this.notify("finish", "stop");
                    }
                } else if (videoPlayer.isPlayerPaused()) {
                    if (getEvents().contains("pause")) {
                        WeexTextureVideo.this.notify("pause", "pause");
                    }
                } else {
                    //播放中
                    if (videoPlayer.isPlayerPlaying()) {
                        if (getEvents().contains("start")) {
                            WeexTextureVideo.this.notify("start", "play");
                        }
                    }
                }
            }
        });
        mVideoWrapper = videoPlayer;
        return videoPlayer;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // Null or empty sources are ignored, so clearing src leaves the player's current source
        // unchanged.
        if (TextUtils.isEmpty(src)) {
            return;
        }
        if (getHostView() == null) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            return;
        }

        if (mVideoWrapper != null) {
            getInstance();
            mVideoWrapper.setVideoSrc(src);
        }

    }

    @WXComponentProp(name = "poster")
    public void setPoster(String poster) {
        if (TextUtils.isEmpty(poster)) {
            return;
        }
        if (getHostView() == null) {
            return;
        }
        if (TextUtils.isEmpty(poster)) {
            return;
        }
        if (mVideoWrapper != null) {
            mVideoWrapper.setVideoImage(poster);
        }
    }

    @WXComponentProp(name = "continueFromLast")
    public void setContinueFromLast(boolean continueFromLast) {
        // Only true is forwarded; false is ignored, so this setting cannot be turned back off
        // through this property.
        if (continueFromLast) {
            if (mVideoWrapper != null) {
                mVideoWrapper.setContinuePlayLast(continueFromLast);
            }
        }
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        if (mVideoWrapper != null) {
            mVideoWrapper.setAutoPlay(autoPlay);
        }
    }

    @WXComponentProp(name = "useNeMedia")
    public void setUseNeMedia(boolean useNeMedia) {
        // As with continueFromLast, only true reaches the player.
        if (useNeMedia) {
            if (mVideoWrapper != null) {
                mVideoWrapper.setUseNeMedia(useNeMedia);
            }
        }
    }

    @WXComponentProp(name = "showFirst")
    public void setShowFirst(boolean showFirst) {
        if (showFirst) {
            if (mVideoWrapper != null) {
                mVideoWrapper.setUseShowFirst(showFirst);
            }
        }
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playStatus) {
        if (mVideoWrapper != null) {
            // Example: "stop" while playing releases the player and sets mStopped; a later "play"
            // skips this branch and lands in the one below, which clears both flags and starts
            // again. A "play" arriving before the player is prepared passes neither branch and
            // only reaches setAutoPlay below.
            if (mPrepared && !mError && !mStopped) {
                if (playStatus.equals("play")) {
                    mVideoWrapper.startPlay();
                } else if (playStatus.equals("pause")) {
                    mVideoWrapper.pausePlay();
                } else if (playStatus.equals("stop")) {
                    mVideoWrapper.releasePlayer();
                    mStopped = true;
                }
            } else if ((mError || mStopped) && playStatus.equals("play")) {
                mError = false;
                mStopped = false;
                mVideoWrapper.startPlay();
            }
            // Runs for every status, so autoPlay follows the last one received: true after "play",
            // false after "pause", "stop" or any other value.
            setAutoPlay("play".equals(playStatus));
        }
    }

    /**
     * The event carries the status and the current time in milliseconds, and the same status is
     * sent as an attribute update for playStatus; it is fired through WXSDKManager with this
     * component's instance id and ref.
     */
    public void notify(String type, String status) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("playStatus", status);
        params.put("timeStamp", System.currentTimeMillis());

        Map<String, Object> attrs = new HashMap<>();
        Map<String, String> attrMap = new HashMap<>();
        attrMap.put("playStatus", status);
        attrs.put("attrs", attrMap);

        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, attrs);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "resize":
                // Each value is parsed with a null default and dropped if unreadable, and
                // returning true keeps these keys from super.setProperty; resize is handled only
                // here and only once the player exists.
                Boolean resize = WXUtils.getBoolean(param, null);
                if(resize != null){
                    if(mVideoWrapper != null){
                        mVideoWrapper.setNeedResize(resize);
                    }
                }
                return true;

            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;

            case "playStatus":
                String playStatus = WXUtils.getString(param, null);
                if (playStatus != null) {
                    setPlaystatus(playStatus);
                }
                return true;

            case "continueFromLast":
                Boolean continueFromLast = WXUtils.getBoolean(param, null);
                if (continueFromLast != null) {
                    setContinueFromLast(continueFromLast);
                }
                return true;

            case "autoPlay":
                Boolean autoPlay = WXUtils.getBoolean(param, null);
                if (autoPlay != null) {
                    setAutoPlay(autoPlay);
                }
                return true;

            case "poster":
                String poster = WXUtils.getString(param, null);
                if (poster != null) {
                    setPoster(poster);
                }
                return true;

            case "useNeMedia":
                Boolean useNeMedia = WXUtils.getBoolean(param, null);
                if (useNeMedia != null) {
                    setUseNeMedia(useNeMedia);
                }
                return true;

            case "showFirst":
                Boolean showFirst = WXUtils.getBoolean(param, null);
                if (showFirst != null) {
                    setShowFirst(showFirst);
                }
                return true;
        }
        return super.setProperty(key, param);
    }


    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Errors while pausing are reported and swallowed so they do not propagate out of the
        // activity pause callback.
        try {
            if (mVideoWrapper != null) {
                if (mVideoWrapper.isPlayerPlaying()) {
                    mVideoWrapper.pausePlay();
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex);
        }
    }

    @Override
    public void destroy() {
        if (mVideoWrapper != null) {
            // The player is released before super.destroy tears down the component.
            mVideoWrapper.release();
        }
        super.destroy();
    }
}
