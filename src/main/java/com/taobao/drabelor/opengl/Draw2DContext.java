/*
 * Wraps a native 2D drawing context held by the handle nPtr. A draw is described by filling a
 * direct parameter buffer with the static setters and passing it to doDrawImage. Each setter seeks
 * to a fixed byte offset before writing, so they can be called in any order and leave the position
 * just after the written values.
 */
package com.taobao.drabelor.opengl;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Deprecated
public final class Draw2DContext extends com.taobao.tixel.graphics.opengl.Draw2DContext
{
    private long nPtr;

    public Draw2DContext(AssetManager assets) {
        if (null == assets) {
            throw new NullPointerException();
        }
        this.nPtr = nInitialize(assets);
    }

    @Override
    public void close() {
        // The handle is disposed once and zeroed, so later closes do nothing.
        if (0 != this.nPtr) {
            nDispose(this.nPtr);
            this.nPtr = 0;
        }
    }

    /**
     * Create a parameter set buffer
     */
    public static ByteBuffer createParameterSet() {
        ByteBuffer buf = ByteBuffer.allocateDirect(316);
        // Direct and in native byte order, because native code reads the floats and ints straight
        // from memory.
        buf.order(ByteOrder.nativeOrder());
        return buf;
    }

    public void doDrawImage(ByteBuffer pset) {
        nDrawImage(this.nPtr, pset);
    }

    @Override
    public void doDrawRect(ByteBuffer pset) {
        this.doDrawImage(pset);
    }

    public static void setDstRect(ByteBuffer pset, float left, float top, float right, float bottom) {
        pset.position(16);
        pset.putFloat(left);
        pset.putFloat(top);
        pset.putFloat(right);
        pset.putFloat(bottom);
    }

    public static void setImage(ByteBuffer pset, int flip, int target, int layout) {
        pset.position(32);
        pset.putInt(flip);
        pset.putInt(target);
        pset.putInt(layout);
    }

    public static void setImageTexture(ByteBuffer pset, int layers, int texture, float[] transform) {
        // Entries follow the 44-byte header in 68-byte steps; layers 0 writes at 44 and layers 1
        // at 112.
        pset.position(44 + 68 * layers);
        pset.putInt(texture);
        for (float v : transform) {
            pset.putFloat(v);
        }
    }

    public static void setSrcRect(ByteBuffer pset, float left, float top, float right, float bottom) {
        pset.position(0);
        pset.putFloat(left);
        pset.putFloat(top);
        pset.putFloat(right);
        pset.putFloat(bottom);
    }

    @Override
    public void doSetOutputLayout(int width, int height, int layout) {
        nSetOutputLayout(this.nPtr, width, height, layout);
    }

    private static native long nInitialize(AssetManager assets);

    private static native void nDrawImage(long ptr, ByteBuffer pset);
    private static native void nSetOutputLayout(long ptr, int width, int height, int layout);
    private static native void nDispose(long ptr);
}
