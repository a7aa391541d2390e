// Stand-in for the camera link graph engine's packet maker for Android types (com.taobao.cameralink.framework).
package com.taobao.cameralink.framework;

public class AndroidPacketCreator extends PerfectPacketCreator {

    public AndroidPacketCreator(Graph graph) {
        super(graph);
    }
}
