/*
 * Declares a string-keyed disk cache: setup and full clearing, a check that a key exists, reads as
 * a string or an object, writes from a string, bytes, an object or a byte stream, and removal of a
 * single entry.
 */
package com.taobao.pha.core.rescache.disk;

import java.io.ByteArrayOutputStream;

public interface IDiskCache {
    void init();

    void clear();

    boolean checkExistFromDisk(String key);

    String getContentFromDisk(String md5);

    Object getContentObjectFromDisk(String npkCacheKey);

    void putContentToDiskCache(String key, String content);

    void putContentToDiskCache(String key, byte[] raw);

    void putContentObjectToDiskCache(String key, Object object);

    void putContentOutputStreamToDiskCache(String key, ByteArrayOutputStream byteArrayOutputStream);

    void removeOneItemFromDisk(final String key);
}
