/*
 * Describes file formats by leading and trailing byte arrays. It identifies a buffer's format by
 * comparing the buffer's leading bytes against each constant's prefix, in declaration order.
 */
package com.quanoto.modules.dex.model;

import java.nio.ByteBuffer;

public enum FileFormat {
    JPG(new byte[]{}, new byte[]{}),
    PNG(new byte[]{}, new byte[]{});

    /**
     * 前置字节
     */
    private byte[] prefix;

    /**
     * 后置字节
     */
    private byte[] suffix;

    public final int getPrefixLength() {
        return prefix.length;
    }

    public final int getSuffixLength() {
        return suffix.length;
    }

    FileFormat(byte[] prefix, byte[] suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static int maxPrefixLength() {
        return 4;
    }

    /**
     * Returns null for a null buffer. Otherwise it reads the backing array from index 0, whatever
     * the buffer's position is. A buffer without an accessible array throws, and a backing array
     * shorter than a prefix throws ArrayIndexOutOfBoundsException.
     */
    public static FileFormat getByByteBuffer(ByteBuffer byteBuffer) {
        if (byteBuffer != null) {
            byte[] input = byteBuffer.array();
            FileFormat result = null;
            for (FileFormat fileFormat : values()) {
                result = fileFormat;
                for (int i = 0; i < fileFormat.prefix.length; i++) {
                    byte b = fileFormat.prefix[i];
                    if (b != input[i]) {
                        result = null;
                        break;
                    }
                }
                // The first constant whose every prefix byte matches is returned; if none match,
                // result is null after the last loop.
                if (result != null) {
                    return result;
                }
            }
            return result;
        } else return null;
    }
}
