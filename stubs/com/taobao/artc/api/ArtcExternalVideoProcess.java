// Stand-in for the ARTC (real-time audio/video) SDK's external video processor: the hook through
// which the live-push engine hands camera frames to the app's beauty/filter processing. The SDK is
// not in the app; this stand-in processes nothing and hands each output frame to its callback.
package com.taobao.artc.api;

import android.content.Context;

import com.taobao.artc.internal.IArtcExternalVideoProcessCallback;

import java.nio.ByteBuffer;

public class ArtcExternalVideoProcess {

    /** One camera frame: pixels in {@link #buffer}, or a GL texture when {@link #textureId} is not -1. */
    public static class VideoFrame {
        public int width;
        public int height;
        public int rotationDegree;
        public long timestamp_ns;
        public ByteBuffer buffer;
        public int textureId = -1;
    }

    protected final Context mContext;
    private IArtcExternalVideoProcessCallback mOutputCallback;

    public ArtcExternalVideoProcess(Context context) {
        mContext = context;
    }

    public void setOutputCallback(IArtcExternalVideoProcessCallback callback) {
        mOutputCallback = callback;
    }

    /** Which frames the engine hands over: 1 camera buffers, 2 textures; 0 none (this stand-in). */
    public int captureRole() {
        return 0;
    }

    /** Hands a processed frame to the output callback; returns its answer, -1 without a callback. */
    public int onOutputVideoFrame(VideoFrame frame) {
        IArtcExternalVideoProcessCallback callback = mOutputCallback;
        return callback != null ? callback.onOutputVideoFrame(frame) : -1;
    }

    /** Takes a frame back into the engine; the stand-in has no engine and drops it. */
    public int onInputVideoFrame(VideoFrame frame) {
        return -1;
    }

    public void _prepareFaceShape() {
    }

    /** The engine's camera capture started. */
    public void _onCaptureStarted() {
    }

    /** The engine's camera capture stopped. */
    public void _onCaptureStopped() {
    }

    /** Undoes the engine's prepare: the processor holds nothing of the capture any more. */
    public void _unprepare() {
    }

    /** The engine is done with this processor: it drops the output callback. */
    public void dispose() {
        mOutputCallback = null;
    }
}
