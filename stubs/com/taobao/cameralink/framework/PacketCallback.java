// Stand-in for the camera link graph engine's output callback (com.taobao.cameralink.framework): told each packet
// an output stream gives.
package com.taobao.cameralink.framework;

public interface PacketCallback {

    void process(Packet packet);
}
