// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNodeHost;

/** Queue node copying samples into buffers of its own (bufferSize bytes), shifting their times by startTime. */
public class AllocateByteBufferSampleQueue extends AbstractHandlerNode {

    private int bufferSize;
    private long startTimeUs;

    public AllocateByteBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
