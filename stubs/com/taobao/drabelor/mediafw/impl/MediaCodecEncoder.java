// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.media.MediaCodecContext;

/** Encoder node around a configured MediaCodec fed through its input surface. */
public class MediaCodecEncoder extends AbstractHandlerNode {

    protected final MediaCodecContext context;

    public MediaCodecEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context) {
        super(host, looper);
        this.context = context;
    }

    /** The raw format the encoder is fed with. */
    public MediaFormat getInputFormat() {
        return context == null ? null : context.getMediaFormat();
    }

    /** The coded format it produces; null until the codec reports it. */
    public MediaFormat getOutputFormat() {
        return null;
    }

    /** The surface to render the frames to encode into; null without the codec. */
    public Surface getInputSurface() {
        return null;
    }
}
