/*
 * Closeable drawing context whose doDrawRect consumes a parameter buffer; the deprecated
 * output-layout hook does nothing.
 */
package com.taobao.tixel.graphics.opengl;

import java.io.Closeable;
import java.nio.ByteBuffer;

public abstract class Draw2DContext implements Closeable
{
    @Override
    public abstract void close();

    public abstract void doDrawRect(ByteBuffer bufferParams);

    @Deprecated
    public void doSetOutputLayout(int width, int height, int rowBytes)
    {
        // ignore
    }
}
