package com.taobao.drabelor.mediafw;

/**
 * Creates a node of a media graph for the host the graph gives it (MediaGraph.addNode); usually a
 * constructor reference or a lambda such as {@code host -> new DefaultMediaMuxer(host, ...)}.
 */
public interface MediaNodeFactory<N extends MediaNode> {

    N newNode(MediaNodeHost host) throws Throwable;
}
