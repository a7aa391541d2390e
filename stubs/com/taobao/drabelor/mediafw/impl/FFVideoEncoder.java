// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.media.ff.VideoEncoderContext;

/** Software (FFmpeg) video encoder node, fed with images. */
public class FFVideoEncoder extends AbstractHandlerNode {

    private final VideoEncoderContext context;

    public FFVideoEncoder(MediaNodeHost host, Looper looper, VideoEncoderContext context, int queueSize) {
        super(host, looper);
        this.context = context;
    }

    public MediaFormat getInputFormat() {
        return null;
    }

    public MediaFormat getOutputFormat() {
        return null;
    }
}
