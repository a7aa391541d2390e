// Stand-in for the camera link graph engine's frame given by a graph (com.taobao.cameralink.framework).
package com.taobao.cameralink.framework;

public class GraphTextureFrame extends AppTextureFrame {

    public GraphTextureFrame(int textureName, int width, int height) {
        super(textureName, width, height);
    }
}
