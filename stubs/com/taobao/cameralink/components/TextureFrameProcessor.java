// Stand-in for the camera link graph engine's frame processor (com.taobao.cameralink.components): takes frames and
// hands its own on to a consumer.
package com.taobao.cameralink.components;

public interface TextureFrameProcessor extends TextureFrameConsumer {

    void setConsumer(TextureFrameConsumer consumer);
}
