// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's transcoder and players call.
package com.taobao.drabelor.mediafw;

/** Builds (or completes) the graph of a pipeline; returns 0 when done for now. */
public interface MediaGraphClient {

    int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable;
}
