// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.media.MediaCodecContext;

/** The MediaCodec video encoder node, with the transcoder's media policies. */
public class DefaultVideoEncoder extends MediaCodecEncoder {

    public DefaultVideoEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context) {
        super(host, looper, context);
    }

    public DefaultVideoEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context, int policies) {
        super(host, looper, context);
    }
}
