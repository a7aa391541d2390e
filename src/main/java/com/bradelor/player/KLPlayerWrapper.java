/*
 * Adapts the MediaPlayCenter-based render player to the PlayerCore interface. setDataSource stores
 * the source in a PlayerConfig and pushes its ids and URL into the center, and start, pause,
 * seekTo and stop then drive that same center. Events go out through two lists: the inherited
 * stateListeners get lifecycle and size callbacks, and postEventListeners get whatever postEvent
 * broadcasts. setDataSource must run before start, because start does nothing without a config and
 * a source. Listeners that implement MaskHost survive the default clear calls and are dropped only
 * when clearAll is true.
 */
package com.bradelor.player;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bradelor.player.play.PlayerConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.bradelor.player.play.PlayerCore;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

import com.bradelor.player.mask.MaskHost;
import com.bradelor.player.play.PostEventListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.quanoto.base.util.collections.CollectionUtils;

public class KLPlayerWrapper extends MediaRenderPlayer implements PlayerCore {

    /**
     * Created by the first setDataSource and reused after that; while it is null,
     * getKLPlayerSource returns null and start returns early.
     */
    public PlayerConfig playerConfig;
    /**
     * Kept separate from the inherited stateListeners; duplicates are rejected on add, so each
     * listener gets a posted event once.
     */
    public List<PostEventListener> postEventListeners = new ArrayList<>();
    public boolean loop;

    /**
     * Receives the raw size callback, including the sample aspect ratio pair that state listeners
     * never see.
     */
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    public KLPlayerWrapper(Context context) {
        super(context);
        // 默认不静音
        mediaPlayCenter.mute(false);
    }

    /**
     * Installed on the center by start. It calls the raw listener first, then every state listener
     * with 0 as the third argument and width over height as the ratio, so 1920 by 1080 gives about
     * 1.778. Float division means a height of 0 yields Infinity or NaN rather than throwing.
     */
    public void dispatchVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(iMediaPlayer, width, height, sar_num, sar_den);
        }
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onVideoSizeChanged(width, height, 0, (float) width / (float) height);
        }
    }

    @Override
    public void addOnPlayerStateListener(PlayerStateListener playerStateListener) {
        // Recreates a null list with the same initial capacity of 6 that the host uses.
        if (stateListeners == null)
            stateListeners = new ArrayList<>(6);
        if (stateListeners.contains(playerStateListener)) {
            return;
        }
        stateListeners.add(playerStateListener);
    }

    @Override
    public void addOnPostEventListener(PostEventListener postEventListener) {
        if (postEventListeners.contains(postEventListener)) {
            return;
        }
        postEventListeners.add(postEventListener);
    }

    @Override
    public void clearOnPlayerStateListener() {
        clearOnPlayerStateListener(false);
    }

    @Override
    public void clearOnPlayerStateListener(boolean clearAll) {
        if (clearAll) {
            stateListeners.clear();
        } else {
            // Iterator.remove drops entries during the walk without a
            // ConcurrentModificationException; MaskHost instances are kept.
            Iterator<PlayerStateListener> it = stateListeners.iterator();
            while (it.hasNext()) {
                if (!(it.next() instanceof MaskHost)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void clearOnPostEventListener() {
        clearOnPostEventListener(false);
    }

    @Override
    public void clearOnPostEventListener(boolean clearAll) {
        if (clearAll) {
            postEventListeners.clear();
        } else {
            Iterator<PostEventListener> it = postEventListeners.iterator();
            while (it.hasNext()) {
                if (!(it.next() instanceof MaskHost)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayCenter.getBufferPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayCenter.getCurrentPosition();
    }

    @Override
    public PlayerSource getKLPlayerSource() {
        if (playerConfig == null) {
            return null;
        }
        return playerConfig.getKLPlayerSource();
    }

    @Override
    public long getDuration() {
        return mediaPlayCenter.getDuration();
    }

    @Override
    public long getPlayerId() {
        return 0;
    }

    @Override
    public int getPlayerState() {
        return 1;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public long getStepInterval() {
        return 0;
    }

    @Override
    public Surface getSurface() {
        return mediaPlayCenter.getSurface();
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayCenter.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayCenter.pause();
    }

    @Override
    public void postEvent(int eventCode, Bundle bundle) {
        if (CollectionUtils.isEmpty(postEventListeners)) {
            return;
        }
        // Listeners are called in list order with the same Bundle reference, so changes one
        // listener makes to it are visible to the next.
        for (PostEventListener eventListener : postEventListeners) {
            eventListener.onPostEvent(eventCode, bundle);
        }
    }

    @Override
    public void removeOnPlayerStateListener(PlayerStateListener playerStateListener) {
        if (stateListeners == null)
            return;
        stateListeners.remove(playerStateListener);
    }

    @Override
    public void removeOnPostEventListener(PostEventListener postEventListener) {
        postEventListeners.remove(postEventListener);
    }

    @Override
    public void seekTo(long position) {
        // The position is narrowed to int, so values beyond Integer.MAX_VALUE wrap before they
        // reach the center.
        mediaPlayCenter.seekTo((int) position);
    }

    @Override
    public void setDataSource(PlayerSource playerSource) {
        if (playerConfig != null) {
            playerConfig.setKLPlayerSource(playerSource);
        } else {
            playerConfig = new PlayerConfig(playerSource);
        }
        // The center learns the new ids and URL only here; start reads the source back from the
        // config later.
        syncSourceToPlayer();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
        mediaPlayCenter.setVideoLoop(this.loop);
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void setStepInterval(long interval) {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setVolume(float volume) {
        // Only an exact zero mutes; any other value, such as 0.5, unmutes without setting a level.
        // Float.compare orders -0.0 below 0.0, so -0.0 also unmutes.
        mediaPlayCenter.mute(Float.compare(volume, 0F) == 0);
    }

    @Override
    public void start() {
        if (playerConfig == null) return;
        PlayerSource playerSource = playerConfig.getKLPlayerSource();
        if (playerSource == null) return;
        // 播放地址已设置时重新 setup 并监听视频尺寸变化
        if (mediaPlayCenter.getMediaPlayUrl() != null && mediaPlayCenter.getMediaPlayUrl().equals(playerSource.mediaUrl)) {
            // Setup and the size listener are attached only when the center's current URL equals
            // the source's mediaUrl; with a null or different URL the center is started as is.
            mediaPlayCenter.setup();
            mediaPlayCenter.setVideoSizeListener(this::dispatchVideoSizeChanged);
        }
        mediaPlayCenter.start();
    }

    @Override
    public void startWithSeekTo(long timestamp) {
        mediaPlayCenter.seekTo((int) timestamp);
        mediaPlayCenter.start();
    }

    @Override
    public void stop() {
        // Pausing first means the inherited release then frees the center and calls onRelease on
        // every state listener.
        mediaPlayCenter.pause();
        release();
    }

    public void setIgnoreActivityLifecycleBind(boolean ignore) {
        mediaPlayCenter.setNeedIgnoreActivityLifecycleBind(ignore);
    }

    /**
     * Copies the business id, biz code, scenario type and URL from the stored source, overriding
     * the defaults set by the host constructor; returns silently when the config or source is
     * missing.
     */
    public final void syncSourceToPlayer() {

        if (playerConfig == null) return;
        PlayerSource playerSource = playerConfig.getKLPlayerSource();
        if (playerSource == null) return;
        mediaPlayCenter.setBusinessId(playerSource.businessId);
        mediaPlayCenter.setBizCode(playerSource.bizCode);
        mediaPlayCenter.setScenarioType(playerSource.scenarioType);
        mediaPlayCenter.setMediaUrl(playerSource.mediaUrl);
    }

}
