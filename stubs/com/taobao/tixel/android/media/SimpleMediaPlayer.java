// Stand-in for the Tixel media SDK's player (com.taobao.tixel.android.media.SimpleMediaPlayer); a
// device SDK that is not part of this build. It plays nothing and says so: it never becomes
// playing, has no metadata, and reports an error as soon as it is asked to realize a source.
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.taobao.taopai.media.MediaPlayer2;

import java.io.IOException;

/**
 * A player without decoders. Its state stays "idle" (0); realizing it with a source reports an
 * IOException through the error callback, so callers show their playback-failure message.
 */
public class SimpleMediaPlayer implements MediaPlayer2 {

    private OnCompletionCallback completionCallback;
    private OnProgressCalback progressCallback;
    private OnStateChangedCallback stateChangedCallback;
    private OnSeekCompleteCallback seekCompleteCallback;
    private OnErrorCallback errorCallback;
    private String path;
    private Uri uri;
    private boolean errorReported;
    private boolean targetPlaying;
    private com.taobao.taopai.mediafw.impl.SeekingTimeEditor timeEditor;
    private float playbackRate = 1f;
    private boolean loop;

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setSource(String path, Context context, Uri uri) {
        this.path = path;
        this.uri = uri;
        this.errorReported = false;
    }

    @Override
    public void setTargetRealized(boolean realized) {
        if (realized && (path != null || uri != null) && !errorReported && errorCallback != null) {
            errorReported = true;
            errorCallback.onError(this, 0, 0, new IOException("media playback is not available"));
        }
    }

    @Override
    public void setTargetPlaying(boolean playing) {
        // Never starts: there is no decoder. The wish is kept.
        targetPlaying = playing;
    }

    /** Kept: a time editor, a rate and looping shape what the decoder would read; there is none. */
    public void setTimeEditor(com.taobao.taopai.mediafw.impl.SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    public void setPlaybackRate(float rate) {
        this.playbackRate = rate;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isTargetPlaying() {
        return targetPlaying;
    }

    /** Never plays, so never reaches the end. */
    public boolean isCompleted() {
        return false;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void setSource(String path) {
        setSource(path, null, null);
    }

    public void setOnSeekComplete(OnSeekCompleteCallback callback) {
        setOnSeekCompleteCallback(callback);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public void seekTo(int milliseconds) {
        seekTo(milliseconds, 0);
    }

    @Override
    public void seekTo(int milliseconds, int mode) {
        if (seekCompleteCallback != null) {
            seekCompleteCallback.onSeekComplete(this);
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean hasMetadata() {
        return false;
    }

    @Override
    public void setOnCompletionCallback(OnCompletionCallback callback) {
        completionCallback = callback;
    }

    @Override
    public void setOnProgressCallback(OnProgressCalback callback) {
        progressCallback = callback;
    }

    @Override
    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        stateChangedCallback = callback;
    }

    @Override
    public void setOnSeekCompleteCallback(OnSeekCompleteCallback callback) {
        seekCompleteCallback = callback;
    }

    @Override
    public void setOnErrorCallback(OnErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void close() {
        completionCallback = null;
        progressCallback = null;
        stateChangedCallback = null;
        seekCompleteCallback = null;
        errorCallback = null;
    }
}
