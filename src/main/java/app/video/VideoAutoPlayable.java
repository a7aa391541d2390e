/*
 * Lets a list item expose its player and be played, stopped, or checked for playability by the
 * auto-play manager.
 */
package app.video;

import com.bradelor.player.KLPlayerView;

/**
 * 实现该接口的 View 可在 wifi 下滑动列表时自动播放
 */
public interface VideoAutoPlayable {

    KLPlayerView getCurPlayerView();

    void playVideo();

    void stopVideo();

    boolean isCanPlayVideo(boolean mustVisible);

}
