// Stand-in for the NetEase live/video player SDK's player interface (com.netease.neliveplayer):
// a native decoder and renderer that can't be had here. Only the members the tree calls.
package com.netease.neliveplayer;

import android.view.SurfaceHolder;

public interface NELivePlayer {
    void setDisplay(SurfaceHolder holder);

    void setDataSource(String path) throws java.io.IOException;

    void start();

    void pause();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen);
    }

    // Settings listeners of the player SDK's config (sdk.SDKConfig, sdk.DynamicLoadingConfig); no
    // member of theirs is called here.
    interface OnLogListener {
    }

    interface OnDataUploadListener {
    }

    interface OnDynamicLoadingListener {
    }
}
