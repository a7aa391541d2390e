/*
 * Turns MediaPlayCenter lifecycle callbacks into PlayerStateListener calls. The constructor
 * creates a center, configures it for video and registers this object as its lifecycle listener,
 * so each callback below then walks stateListeners in order. renderHost supplies the video size
 * for the first-frame event and stays null until a subclass sets it. After info events and on
 * play, the center's own controller is hidden.
 */
package com.bradelor.player;

import android.content.Context;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import java.util.ArrayList;
import java.util.List;

import com.bradelor.player.play.PlayerStateListener;

import com.bradelor.player.render.RenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MediaPlayCenter中台Host类，子类可以继承重写此类方法定制自己的播放器内容
 */
public class MediaPlayHost implements IMediaPlayLifecycleListener {
    /**
     * Shared with subclasses, which add, remove and clear entries; the callbacks iterate it
     * directly.
     */
    public List<PlayerStateListener> stateListeners = new ArrayList<>(6);
    public MediaPlayCenter mediaPlayCenter;

    public RenderView renderHost;

    public MediaPlayHost(Context context) {
        mediaPlayCenter = new MediaPlayCenter(context);
        mediaPlayCenter.setNeedPlayControlView(true);
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setPlayerType(2);
        mediaPlayCenter.setMediaLifecycleListener(this);
        // These are defaults; the wrapper's syncSourceToPlayer overwrites the business id and
        // scenario from the source.
        mediaPlayCenter.setBusinessId("KLPlayerView");
        mediaPlayCenter.setScenarioType(0);
    }

    @Override
    public void onMediaClose() {

    }

    @Override
    public void onMediaComplete() {
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onStop(true);
        }
    }

    @Override
    public void onMediaError(IMediaPlayer mediaPlayer, int what, int extra) {
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onError(what);
            // Each listener gets both error overloads; the second carries extra as a decimal
            // string, so extra 7 becomes "7".
            stateListener.onError(what, "" + extra);
        }
    }

    @Override
    public void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra1, long extra2, Object obj) {
        // Only codes 3, 701 and 702 notify listeners; every code, listed or not, still reaches
        // hideController.
        switch ((int) what) {
            case 3:
                for (PlayerStateListener stateListener : stateListeners) {
                    // Without a render host the size callback is skipped, but onPlayedFirstTime
                    // still fires.
                    if (renderHost != null) {
                        stateListener.onRenderedFirstFrame(renderHost.getVideoWidth(), renderHost.getVideoHeight());
                    }
                    stateListener.onPlayedFirstTime(mediaPlayCenter.getDuration());
                }
                break;
            case 701:
                for (PlayerStateListener stateListener : stateListeners) {
                    stateListener.onBuffering(false, 0);
                }
                break;
            case 702:
                for (PlayerStateListener stateListener : stateListeners) {
                    stateListener.onStart();
                }
                break;
        }
        // 默认屏蔽底层的播放控制器
        mediaPlayCenter.hideController();
    }

    @Override
    public void onMediaPause(boolean isPause) {
        // isPause is ignored: every pause is reported as onPause then onStop(false), while
        // completion uses onStop(true).
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onPause();
            stateListener.onStop(false);
        }
    }

    @Override
    public void onMediaPlay() {
        // 默认屏蔽底层的播放控制器
        mediaPlayCenter.hideController();
    }

    @Override
    public void onMediaPrepared(IMediaPlayer mediaPlayer) {
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onBuffering(true, 0);
        }
    }

    @Override
    public void onMediaProgressChanged(int currentPosition, int totalDuration, int bufferedPosition) {
        new StringBuilder().append("onMediaProgressChanged: ").append(currentPosition);
        for (PlayerStateListener stateListener : stateListeners) {
            // The buffered position is not forwarded; listeners get only the current position and
            // total duration.
            stateListener.onPlaying(currentPosition, totalDuration);
        }
    }

    @Override
    public void onMediaStart() {

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType screenType) {

    }

    @Override
    public void onMediaSeekTo(int position) {
        new StringBuilder().append("onMediaSeekTo: ").append(position);
    }


}
