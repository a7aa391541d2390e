package com.taobao.tixel.api.media;

import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Closeable;

/**
 * Redeclares Closeable.close without IOException, so callers can release the player without
 * handling a checked exception.
 */
public abstract class CompositingPlayer extends MediaPlayer2 implements Closeable {
    /**
     * Set composition object of {@code CompositingPlayer} for later playback.
     */
    public abstract void setProject(Project composition);

    public abstract void setProject(Project composition, VideoTrack videoTrack);

    /**
     * Set shard mask used for this {@link CompositingPlayer}
     */
    public abstract void setShardMask(int shard);

    /**
     * Set display surface to play any media data.
     */
    public abstract void setOutputSurface(SurfaceHolder holder);

    /**
     * Per-shard variant of setOutputSurface; the one-argument form carries no shard.
     */
    public abstract void setOutputSurface(SurfaceHolder holder, int shard);

    /**
     * Configure player-loop.
     */
    public abstract void setLoop(boolean shouldLoop);

    /**
     * Start playing media.
     */
    public abstract void play();

    /**
     * Pause playing
     */
    public abstract void pause();

    /**
     * The content value is constrained by the Composition0.Content int annotation, as in
     * CompositionClient.notifyContentChanged.
     */
    public abstract void notifyContentChanged(@Composition0.Content int content);

    /**
     * Release this {@code CompositingPlayer}.
     */
    @Override
    public abstract void close();

    public abstract int getShardMask();

    public abstract int getDurationMillis();

    /**
     * Shard-specific position; the overload below takes no shard.
     */
    public abstract int getCurrentTimeMillis(int shard);

    public abstract int getCurrentTimeMillis();

    /**
     * Page lifecycle hooks, one for each of start, resume, pause and stop.
     */
    public abstract void onPageStart();
    public abstract void onPageResume();
    public abstract void onPagePause();
    public abstract void onPageStop();

    /**
     * The class argument fixes the return type, so callers get T without casting.
     */
    public abstract <T extends Extension> T getExtension(Class<T> extension);
}
