// Stand-in for the camera link graph engine's camera texture converter (com.taobao.cameralink.components): it would
// turn the camera's texture into frames on a GL thread; no GL runs here, so it gives no frame and counts 0 fps.
package com.taobao.cameralink.components;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class ExternalTextureConverter {

    private final List<TextureFrameConsumer> consumers = new ArrayList<>();

    public ExternalTextureConverter(Object parentContext) {
    }

    public void addConsumer(TextureFrameConsumer consumer) {
        consumers.add(consumer);
    }

    public void setFlipY(boolean flipY) {
    }

    public void setSurfaceTextureAndAttachToGLContext(SurfaceTexture texture, int width, int height) {
    }

    public float getCameraFPS() {
        return 0f;
    }

    public void releaseAppTextureFrames() {
    }

    public void close() {
        consumers.clear();
    }

    public void closeForce() {
        close();
    }
}
