package com.taobao.drabelor.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;

import java.nio.ByteBuffer;

/**
 * The Draw2D of the legacy drawer: contexts are {@link Draw2DContext}s and parameters go into its block as
 * LegacyCompositorImpl fills it (the image's texture target, width and height at 32, its texture and matrix in
 * layer 0). The legacy block has no output layout: the context's doSetOutputLayout takes it; colour descriptions,
 * row bytes and pixel formats have no slot either.
 */
public class LegacyDraw2D implements Draw2D {

    private final AssetManager assets;

    public LegacyDraw2D(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public Draw2DContext createContext() {
        return new Draw2DContext(assets);
    }

    @Override
    public ByteBuffer createParameterSet() {
        return Draw2DContext.createParameterSet();
    }

    @Override
    public void setDstRect(ByteBuffer bufferParams, float left, float top, float right, float bottom) {
        Draw2DContext.setDstRect(bufferParams, left, top, right, bottom);
    }

    @Override
    public void setImageLayout(ByteBuffer buffer, int width, int height, int rowBytes, int pixelFormat,
            ColorDescription colorDescription) {
        buffer.putInt(36, width);
        buffer.putInt(40, height);
    }

    @Override
    public void setImageTexture(ByteBuffer bufferParams, int textureTarget, int textureId, float[] textureMatrix) {
        bufferParams.putInt(32, textureTarget);
        Draw2DContext.setImageTexture(bufferParams, 0, textureId, textureMatrix);
    }

    @Override
    public void setOutputLayout(ByteBuffer buffer, int width, int height, int rowBytes, ColorDescription colorDescription) {
    }

    @Override
    public void setSrcRect(ByteBuffer bufferParams, float left, float top, float right, float bottom) {
        Draw2DContext.setSrcRect(bufferParams, left, top, right, bottom);
    }
}
