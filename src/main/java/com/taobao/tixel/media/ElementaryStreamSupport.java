/*
 * Wraps native helpers for elementary stream data. getU8 reads a byte-sized property from a
 * buffer. parse decodes a payload into a new direct buffer whose size nSizeOf reports for the
 * codec. Type and U8Property are source-only marker annotations on int parameters. parse always
 * gives native code direct buffers, copying a heap payload first, and both Java entry points turn
 * a negative native result into an exception.
 */
package com.taobao.tixel.media;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public class ElementaryStreamSupport {
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface U8Property {
    }

    /**
     * The buffer is passed as is, without the direct-buffer copy that parse makes, and def goes to
     * the native call unchanged. Any negative native result throws IllegalArgumentException with
     * type, property and code in the message.
     */
    public static int getU8(ByteBuffer buffer, @Type int type, @U8Property int property, int def) throws IllegalArgumentException {
        Objects.requireNonNull(buffer);
        int rv = nGetU8(buffer, type, property, def);
        if (rv < 0) {
            throw new IllegalArgumentException("invalid type=" + type + " prop=" + property + " rv=" + rv);
        }
        return rv;
    }

    private static native int nGetU8(Buffer buffer, @Type int type, @U8Property int property, int def);

    /**
     * Only the bytes between the payload's position and limit are parsed, and the caller's buffer
     * position is left unchanged. The result has position 0 and capacity nSizeOf(codec). A
     * negative native code throws an IOException whose message is that code.
     */
    public static ByteBuffer parse(@Type int codec, ByteBuffer payload) throws IOException {
        payload = toDirectByteBuffer(payload);
        ByteBuffer result = ByteBuffer.allocateDirect(nSizeOf(codec));
        int rv = nParse(codec, result, payload, payload.position(), payload.remaining());
        if (rv < 0) {
            throw new IOException("" + rv);
        }
        return result;
    }

    /**
     * put consumes the source, so mark/reset restores the caller's position, and rewind sets the
     * copy to position 0. For a heap buffer at position 4 with limit 10, this gives a 6-byte copy,
     * which parse then passes as offset 0, length 6.
     */
    private static ByteBuffer toDirectByteBuffer(ByteBuffer buffer) {
        if (buffer.isDirect()) {
            return buffer;
        }
        buffer.mark();
        ByteBuffer result = ByteBuffer.allocateDirect(buffer.remaining());
        result.put(buffer);
        result.rewind();
        buffer.reset();
        return result;
    }

    private static native int nParse(@Type int codec, Buffer result, Buffer payload, int offset, int length);

    private static native int nSizeOf(@Type int codec);
}
