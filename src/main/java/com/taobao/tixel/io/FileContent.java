/*
 * Reads a long natively from the file at path, returning the caller's default as fallback; a null
 * path throws.
 */
package com.taobao.tixel.io;

import java.util.Objects;

public class FileContent {
    public static long readLong(String path, long defaultValue) {
        Objects.requireNonNull(path);
        return FileContent.nReadLong(path, defaultValue);
    }

    private static native long nReadLong(String path, long defaultValue);
}
