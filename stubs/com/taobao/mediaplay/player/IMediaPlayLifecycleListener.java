// Stand-in for the Taobao media-play SDK's lifecycle callbacks
// (com.taobao.mediaplay.player.IMediaPlayLifecycleListener), the maker's video engine.
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {

    void onMediaStart();

    void onMediaPrepared(IMediaPlayer mediaPlayer);

    void onMediaPlay();

    void onMediaPause(boolean isPause);

    void onMediaComplete();

    void onMediaClose();

    void onMediaError(IMediaPlayer mediaPlayer, int what, int extra);

    void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra1, long extra2, Object obj);

    void onMediaProgressChanged(int currentPosition, int totalDuration, int bufferedPosition);

    void onMediaSeekTo(int position);

    void onMediaScreenChanged(MediaPlayScreenType screenType);
}
