package com.bradelor.player.play;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The player API that the video views speak: a source, transport controls, listeners for the
 * playback states and for posted events. States returned by {@link #getPlayerState()}: 0
 * initialized, 1 playing, 2 paused, 3 buffering, 4 stopped, 5 error, 6 none.
 */
public interface PlayerCore {

    void setDataSource(PlayerSource playerSource);

    PlayerSource getKLPlayerSource();

    void start();

    void startWithSeekTo(long position);

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    boolean isPlaying();

    int getPlayerState();

    long getPlayerId();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    void setLoop(boolean loop);

    boolean isLoop();

    void setSpeed(float speed);

    float getSpeed();

    void setVolume(float volume);

    float getVolume();

    void setStepInterval(long interval);

    long getStepInterval();

    void setSurface(Surface surface);

    Surface getSurface();

    void setDisplay(SurfaceHolder holder);

    void addOnPlayerStateListener(PlayerStateListener listener);

    void removeOnPlayerStateListener(PlayerStateListener listener);

    void clearOnPlayerStateListener();

    /**
     * @param clearAll true removes every listener; false keeps the mask listeners.
     */
    void clearOnPlayerStateListener(boolean clearAll);

    void postEvent(int eventId, Bundle args);

    void addOnPostEventListener(PostEventListener listener);

    void removeOnPostEventListener(PostEventListener listener);

    void clearOnPostEventListener();

    void clearOnPostEventListener(boolean clearAll);
}
