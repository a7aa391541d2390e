// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNodeHost;

/** Link node passing coded byte-buffer samples from an encoder to a muxer. */
public class ByteBufferSampleLink extends AbstractHandlerNode {

    private float timeScale = 1f;

    public ByteBufferSampleLink(MediaNodeHost host) {
        super(host);
    }

    /** Scales the timestamps of the samples passed on: 0.5 halves them. */
    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }
}
