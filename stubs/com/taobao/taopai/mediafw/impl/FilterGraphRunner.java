// Stand-in for a node of the media framework (com.taobao.taopai.mediafw.impl); the media engine is a device SDK that is
// not part of this build. The members the tree's exporter calls; the node processes nothing.
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.impl.AbstractHandlerNode;

/** Runs an FFmpeg filter graph, given by its description, over the samples of its input ports. */
public class FilterGraphRunner extends AbstractHandlerNode {

    private final String graphDescription;
    private MediaFormat outputFormat;
    private int outputPort;
    private int frameSize;

    public FilterGraphRunner(MediaNodeHost host, Looper looper, String graphDescription) {
        super(host, looper);
        this.graphDescription = graphDescription;
    }

    /** The audio format of an output port and the samples per frame taken from the graph's sink. */
    public void configureAudio(int port, MediaFormat format, int frameSize) {
        this.outputPort = port;
        this.outputFormat = format;
        this.frameSize = frameSize;
    }

    /** Without the FFmpeg library no graph is parsed. */
    public void configure() {
    }
}
