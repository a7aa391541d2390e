/*
 * Contract for drawing image rectangles. createParameterSet makes a buffer, and the set methods
 * write the source and destination rects, image layout, texture and output layout into it. A
 * context from createContext then draws with that buffer through doDrawRect.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.ByteBuffer;

public interface Draw2D
{
    Draw2DContext createContext();

    ByteBuffer createParameterSet();

    void setDstRect(ByteBuffer bufferParams, float left, float top, float right, float bottom);

    void setImageLayout(
        ByteBuffer buffer,
        int width, int height,
        int rowBytes,

        int pixelFormat,

        ColorDescription colorDescription
    );

    void setImageTexture(ByteBuffer bufferParams, int textureTarget, int textureId, float[] textureMatrix);

    void setOutputLayout(ByteBuffer buffer, int width, int height, int rowBytes, ColorDescription colorDescription);

    void setSrcRect(ByteBuffer bufferParams, float left, float top, float right, float bottom);
}
