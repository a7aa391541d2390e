/*
 * Declares an animated PNG MIME type whose checker accepts a header only when it has at least the
 * minimum size, starts with the PNG signature pattern and passes
 * MimeTypeCheckUtil.containActlChunk.
 */
package com.taobao.pexode.decoder;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.pexode.mimetype.MimeTypeCheckUtil;

public class APngMimeType {

    static {
        ReportUtil.addClassCallTime(439493968);
    }

    public static final MimeType APNG = new MimeType(
            "PNG",
            "apng",
            true,
            new String[]{"png"},
            new MimeType.MimeTypeChecker() {
                @Override
                public final int requestMinHeaderSize() {
                    return 41;
                }

                @Override
                public final boolean isMyHeader(byte[] headerBytes) {
                    // Null and short arrays are rejected first, so the pattern checks never see
                    // fewer than requestMinHeaderSize() bytes.
                    return null != headerBytes
                            && headerBytes.length >= requestMinHeaderSize()
                            && MimeTypeCheckUtil.matchBytePattern(headerBytes, 0, MimeTypeCheckUtil.PNG_HEADER)
                            && MimeTypeCheckUtil.containActlChunk(headerBytes);
                }
            }
    );

}
