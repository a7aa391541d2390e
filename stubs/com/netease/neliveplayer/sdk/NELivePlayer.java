// Stand-in for the NetEase video player SDK's player (com.netease.neliveplayer.sdk): a native
// decoder that is loaded at run time and can't be had here, so it never reports itself ready and
// makes no player. Only the members the tree calls.
package com.netease.neliveplayer.sdk;

import android.view.Surface;

/**
 * isDynamicLoadReady always answers false and create always throws IllegalStateException, so no
 * player comes from this class. The abstract members and nested listeners only fix the signatures
 * that callers use.
 */
public abstract class NELivePlayer {

    public static boolean isDynamicLoadReady() {
        return false;
    }

    public static NELivePlayer create() {
        throw new IllegalStateException("no video decoder in this build");
    }

    public abstract void setSurface(Surface surface);

    public abstract void setDataSource(String path) throws java.io.IOException;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long position);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getPlayableDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setLooping(boolean looping);

    public abstract void setMute(boolean mute);

    public abstract void setVolume(float volume);

    public abstract void setPlaybackSpeed(float speed);

    public abstract void setBufferStrategy(int strategy);

    public abstract void setShouldAutoplay(boolean autoplay);

    public abstract void setHardwareDecoder(boolean hardware);

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    public abstract void setOnCurrentRealTimeListener(long pts, OnCurrentRealTimeListener listener);

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }
}
