// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's transcoder and players call.
package com.taobao.drabelor.mediafw;

import com.taobao.tixel.api.function.Supplier;

/** A running graph of media nodes (demuxers, codecs, muxers) built by a MediaGraphClient. */
public interface MediaPipeline {

    void stop();

    /** True once stop() has run. */
    boolean isStopped();

    void close();

    /** The id the node was added to the graph with, or -1. */
    int getNodeID(Supplier<?> node);

    /** Sends a command with two arguments to the node of the given id; a negative value if no node took it. */
    int sendCommand(int nodeId, int command, int arg1, int arg2);
}
