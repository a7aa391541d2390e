// Stand-in for the Pexode image-decoding SDK of Taobao (com.taobao.pexode), which is not served:
// an image format, known by its header bytes.
package com.taobao.pexode.mimetype;

public class MimeType {

    public interface MimeTypeChecker {
        int requestMinHeaderSize();

        boolean isMyHeader(byte[] headerBytes);
    }

    private final String format;
    private final String name;
    private final boolean animated;
    private final String[] extensions;
    private final MimeTypeChecker checker;

    public MimeType(String format, String name, boolean animated, String[] extensions, MimeTypeChecker checker) {
        this.format = format;
        this.name = name;
        this.animated = animated;
        this.extensions = extensions;
        this.checker = checker;
    }
}
