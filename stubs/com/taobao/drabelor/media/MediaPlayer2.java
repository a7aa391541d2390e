// Stand-in for the Drabelor media SDK's player base class (com.taobao.drabelor.media.MediaPlayer2); a device
// SDK that is not part of this build. The members its subclasses in the tree (AudioPlayer, CompositingPlayer) override.
package com.taobao.drabelor.media;

import java.io.Closeable;

/**
 * A player driven by targets: the owner says whether it should be realized (hold its decoders) and
 * whether it should be playing.
 */
public abstract class MediaPlayer2 implements Closeable {

    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer2 mp);
    }

    public interface OnProgressCalback {
        void onProgress(MediaPlayer2 mp, int milliseconds);
    }

    public interface OnStateChangedCallback {
        void onStateChanged(MediaPlayer2 mp, int oldState, int newState);
    }

    protected OnCompletionCallback onCompletionCallback;
    protected OnProgressCalback onProgressCallback;
    protected OnStateChangedCallback onStateChangedCallback;

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        onCompletionCallback = callback;
    }

    public void setOnProgressCallback(OnProgressCalback callback) {
        onProgressCallback = callback;
    }

    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        onStateChangedCallback = callback;
    }

    public abstract void setTargetRealized(boolean realized);

    public abstract void setTargetPlaying(boolean playing);

    public abstract boolean isTargetPlaying();

    public abstract boolean isPlaying();

    /** Returns whether the seek was accepted. */
    public abstract boolean seekTo(int positionMillis);

    public abstract int getDuration();

    @Override
    public abstract void close();
}
