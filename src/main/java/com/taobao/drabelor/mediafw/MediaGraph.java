/*
 * Graph of media nodes addressed by numeric id: addNode returns a Supplier handle, and connect
 * links a source port index to a sink port index.
 */
package com.taobao.drabelor.mediafw;

import com.taobao.tixel.api.function.Supplier;

public interface MediaGraph {
  <N extends MediaNode> Supplier<N> addNode(
    int id,
    String name,
    MediaNodeFactory<N> factory)
    throws Throwable;

  void connect(
    Supplier<?> source,
    int sourcePortIndex,
    Supplier<?> sink,
    int sinkPortIndex);

  <N extends MediaNode> boolean isSourceConnected(
    Supplier<N> node,
    int sourcePortIndex);

  <N extends MediaNode> Supplier<N> findNode(int nodeID);
}
