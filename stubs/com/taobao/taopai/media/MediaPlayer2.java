// Stand-in for the Taopai media SDK's player interface (com.taobao.taopai.media.MediaPlayer2); a
// device SDK that is not part of this build. Only the members the app calls.
package com.taobao.taopai.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.Closeable;

/**
 * A media player driven by targets: the owner says whether it should be realized (hold its
 * decoders) and whether it should be playing, and is told of state changes through callbacks.
 */
public interface MediaPlayer2 extends Closeable {

    interface OnCompletionCallback {
        void onCompletion(MediaPlayer2 mp);
    }

    /** Position updates in milliseconds (the SDK's own spelling). */
    interface OnProgressCalback {
        void onProgress(MediaPlayer2 mp, int milliseconds);
    }

    interface OnStateChangedCallback {
        void onStateChanged(MediaPlayer2 mp, int oldState, int newState);
    }

    interface OnSeekCompleteCallback {
        void onSeekComplete(MediaPlayer2 mp);
    }

    interface OnErrorCallback {
        void onError(MediaPlayer2 mp, int what, int extra, Throwable error);
    }

    void setSurface(Surface surface);

    void setSource(String path, Context context, Uri uri);

    void setTargetRealized(boolean realized);

    void setTargetPlaying(boolean playing);

    boolean isPlaying();

    void setPriority(int priority);

    void seekTo(int milliseconds);

    void seekTo(int milliseconds, int mode);

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    boolean hasMetadata();

    void setOnCompletionCallback(OnCompletionCallback callback);

    void setOnProgressCallback(OnProgressCalback callback);

    void setOnStateChangedCallback(OnStateChangedCallback callback);

    void setOnSeekCompleteCallback(OnSeekCompleteCallback callback);

    void setOnErrorCallback(OnErrorCallback callback);

    @Override
    void close();
}
