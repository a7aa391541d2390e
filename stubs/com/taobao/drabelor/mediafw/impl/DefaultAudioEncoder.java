// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's recorder and exporter call; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.media.MediaCodecContext;

/** The MediaCodec audio encoder node, fed with raw samples. */
public class DefaultAudioEncoder extends MediaCodecEncoder {

    public DefaultAudioEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context) {
        super(host, looper, context);
    }
}
