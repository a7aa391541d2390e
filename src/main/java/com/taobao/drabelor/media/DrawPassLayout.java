package com.taobao.drabelor.media;

import java.nio.ByteBuffer;

/**
 * Layout data (const buffer) for DrawPass.
 */
public class DrawPassLayout {
    /**
     * Writes matrix from byte 64 using the buffer's byte order. Mark and reset restore the
     * caller's position.
     */
    public static void setImageMatrix(ByteBuffer buffer, float[] matrix) {
        // imageMatrix is at an offset value of 64 bytes
        buffer.mark();
        buffer.position(64);
        buffer
            .asFloatBuffer()
            .put(matrix);
        buffer.reset();
    }
}
