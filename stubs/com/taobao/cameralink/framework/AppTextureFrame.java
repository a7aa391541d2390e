// Stand-in for the camera link graph engine's frame made by the app (com.taobao.cameralink.framework): a texture's
// name, size and time.
package com.taobao.cameralink.framework;

public class AppTextureFrame implements TextureFrame {

    private final int textureName;
    private final int width;
    private final int height;
    private long timestamp;
    private Object temp;

    public AppTextureFrame(int textureName, int width, int height) {
        this.textureName = textureName;
        this.width = width;
        this.height = height;
    }

    /** Keeps the value that made this frame until the frame is let go. */
    public void setTemp(Object value) {
        this.temp = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getTextureName() {
        return textureName;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void release() {
        temp = null;
    }
}
