// Stand-in for the camera link graph engine's frame consumer (com.taobao.cameralink.components): told each new
// texture frame.
package com.taobao.cameralink.components;

import com.taobao.cameralink.framework.TextureFrame;

public interface TextureFrameConsumer {

    void onNewFrame(TextureFrame frame);
}
