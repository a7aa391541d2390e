/*
 * Abstract recorder built on MediaRecorder2 that takes audio from an external byte-buffer source
 * and video from a video output extension. It starts recording from a create-info config and can
 * be stopped.
 */
package com.taobao.tixel.api.media;

import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

/**
 * Intended to be recorder from composition
 */
public abstract class CompositionRecorder extends MediaRecorder2
{
    public abstract void setAudioSource(ExternalByteBufferSource audioSource);

    public abstract void setVideoSource(VideoOutputExtension videoSource);

    /**
     * 启动录制操作
     */
    public abstract  void start(RecorderCreateInfo config) throws Exception;

    public abstract void stop();
}
