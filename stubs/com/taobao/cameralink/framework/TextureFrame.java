// Stand-in for the camera link graph engine's GPU texture frame (com.taobao.cameralink.framework).
package com.taobao.cameralink.framework;

public interface TextureFrame {

    int getTextureName();

    int getWidth();

    int getHeight();

    long getTimestamp();

    void release();
}
