/*
 * Copies float arrays into direct, native-byte-order ByteBuffers, with overloads that take the
 * whole array, a prefix of it, or a range starting at an offset.
 */
package com.taobao.taopai.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtil {
    static {
        ReportUtil.addClassCallTime(417497161);
    }

    public static ByteBuffer toDirect(float[] array) {
        return toDirect(array, array.length);
    }

    public static ByteBuffer toDirect(float[] array, int length) {
        return toDirect(array, 0, length);
    }

    public static ByteBuffer toDirect(float[] array, int off, int length) {
        // Capacity is length times 4 bytes, e.g. 6 floats give 24 bytes; the copy goes through a
        // float view, so the byte buffer's own position stays at 0.
        ByteBuffer bb = ByteBuffer.allocateDirect(length * Float.BYTES);
        bb.order(ByteOrder.nativeOrder());
        bb.asFloatBuffer().put(array, off, length);
        return bb;
    }
}
