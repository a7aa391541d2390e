// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNodeHost;

/** Queue node passing samples on in the buffers of the node after it (T is the buffer type). */
public class UseBufferSampleQueue<T> extends AbstractHandlerNode {

    public UseBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }
}
