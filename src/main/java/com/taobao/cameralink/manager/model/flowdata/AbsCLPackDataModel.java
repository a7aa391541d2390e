package com.taobao.cameralink.manager.model.flowdata;

import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.PerfectPacketCreator;

/**
 * A value written into its graph's packets by the graph's packet creator.
 */
public abstract class AbsCLPackDataModel extends AbsCLDataModel {

    public Graph graph;
    public PerfectPacketCreator packetCreator;

    public void setGraph(Graph graph) {
        if (this.graph != graph || packetCreator == null) {
            this.graph = graph;
            this.packetCreator = graph == null ? null : new PerfectPacketCreator(graph);
        }
    }
}
