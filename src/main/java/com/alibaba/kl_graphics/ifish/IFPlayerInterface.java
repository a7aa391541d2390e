/*
 * Contract for players: lifecycle control, surface handoff, queries for video size, duration,
 * position and playing state, and cache and mute flags. IFPlayer gives defaults for part of it,
 * and IFPlayerMgr returns implementations of it.
 */
package com.alibaba.kl_graphics.ifish;

import android.view.Surface;

import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;

public interface IFPlayerInterface {
    public void initWithVideoModel(IfPlayerVideoModel videoModel);

    public void play();

    public void pause();

    /**
     * 场景有变化，通知视频处于paused状态
     */
    public void sendPauseStatus();

    public void stop();

    public double getPosition();

    public void start();

    /**
     * The target position is given in seconds as a double.
     */
    public void seekTo(double timeSeconds);

    public void setSurface(Surface surface);

    public void setCurSurface(Surface surface);

    public Surface getSurface();

    public int getVideoWidth();

    public int getVideoHeight();

    public double getDuration();

    public boolean isPlaying();

    public void setNeedCache(boolean need);

    public void setNeedMute(boolean mute);

    public boolean isMute();

    public void switchToNativePlView();
}
