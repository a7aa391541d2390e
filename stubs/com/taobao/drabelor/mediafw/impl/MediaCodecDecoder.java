// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.media.MediaCodecContext;

/** Decoder node around a configured MediaCodec. */
public class MediaCodecDecoder extends AbstractHandlerNode {

    private final MediaCodecContext context;
    private long frameIntervalMinMs;

    public MediaCodecDecoder(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean outputToSurface) {
        this(host, looper, context, outputToSurface, 0);
    }

    public MediaCodecDecoder(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean outputToSurface, int policies) {
        super(host, looper);
        this.context = context;
    }

    /** The decoded format; null until the codec reports it. */
    public MediaFormat getOutputFormat() {
        return null;
    }

    /** Frames closer than this (milliseconds) to the previous one are dropped. */
    public void setFrameIntervalMin(long frameIntervalMinMs) {
        this.frameIntervalMinMs = frameIntervalMinMs;
    }
}
