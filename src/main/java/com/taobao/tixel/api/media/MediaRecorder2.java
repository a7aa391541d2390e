/*
 * Abstract closeable recorder base that stores one listener each for completion, error, progress
 * and state change, and forwards events to them through public dispatch methods. Subclasses supply
 * close and getState. Each setter replaces the previous listener, and passing null turns that
 * event off.
 */
package com.taobao.tixel.api.media;

import java.io.Closeable;

public abstract class MediaRecorder2 implements Closeable
{

    public interface OnErrorCallback
    {
        void onError(MediaRecorder2 recorder, int errorCode, Throwable th);
    }

    public interface OnCompletionCallback
    {
        void onCompletion(MediaRecorder2 recorder);
    }

    public interface OnProgressCallback
    {
        void onProgress(MediaRecorder2 recorder, int percentage);
    }


    private OnCompletionCallback onCompletionCallback;
    private OnErrorCallback onErrorCallback;
    private OnProgressCallback onProgressCallback;
    private OnEventCallback<MediaRecorder2, Void> onStateChangedCallback;

    public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback1) {
        onCompletionCallback = onCompletionCallback1;
    }

    public void setOnErrorCallback(OnErrorCallback onErrorCallback1) {
        onErrorCallback = onErrorCallback1;
    }

    public void setOnProgressCallback(OnProgressCallback onProgressCallback1) {
        onProgressCallback = onProgressCallback1;
    }

    public void setOnStateChangedCallback(OnEventCallback<MediaRecorder2, Void> onStateChangedCallback) {
        this.onStateChangedCallback = onStateChangedCallback;
    }


    /**
     * Each dispatch method drops the event when no listener is set, so subclasses can call it
     * unconditionally.
     */
    public void dispatchComplete() {
        if (onCompletionCallback != null) {
            onCompletionCallback.onCompletion(this);
        }
    }

    public void dispatchError(int error, Throwable th) {
        if (onErrorCallback != null) {
            onErrorCallback.onError(this, error, th);
        }
    }

    /**
     * The progress value is passed through unchanged; nothing here clamps it to a 0 to 100 range.
     */
    public void dispatchProgress(int progress) {
        if (onProgressCallback != null) {
            onProgressCallback.onProgress(this, progress);
        }
    }

    /**
     * Unlike the other dispatchers this one is final, so subclasses cannot override it. The event
     * carries a null payload, so listeners read the new state through getState.
     */
    public final void dispatchStateChanged() {
        if (onStateChangedCallback != null) {
            onStateChangedCallback.onEvent(this, null);
        }
    }

    @Override
    public abstract void close();

    public abstract int getState();
}
