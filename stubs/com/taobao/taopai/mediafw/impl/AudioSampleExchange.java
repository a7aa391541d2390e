// Stand-in for a node of the media framework (com.taobao.taopai.mediafw.impl); the media engine is a device SDK that is
// not part of this build. The members the tree's exporter calls; the node processes nothing.
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.impl.AbstractHandlerNode;

/** Passes a decoder's raw audio samples on to an encoder. */
public class AudioSampleExchange extends AbstractHandlerNode {

    private MediaFormat format;

    public AudioSampleExchange(MediaNodeHost host, Looper looper) {
        super(host, looper);
    }

    /** The raw format of the samples passed on. */
    public void configure(MediaFormat format) {
        this.format = format;
    }
}
