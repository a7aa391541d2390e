// Stand-in for the media SDK's GL coordinate helper (an image-processing engine): the full-screen quad.
package com.taobao.android.alimedia.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlCoordinateUtil {

    /** The square covering clip space, as a triangle strip of (x, y) vertices. */
    public static FloatBuffer createSquareVtx() {
        final float[] vertices = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(vertices).position(0);
        return buffer;
    }
}
