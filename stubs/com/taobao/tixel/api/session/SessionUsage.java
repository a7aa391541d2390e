// Stand-in for a basic type of the Tixel media SDK of Taobao (com.taobao.tixel).
package com.taobao.tixel.api.session;

public enum SessionUsage {
    UNSPECIFIED,
    IMAGE_CAPTURE,
    IMAGE_EDIT,
    IMAGE_PREVIEW,
    VIDEO_CAPTURE,
    VIDEO_PREVIEW,
    VIDEO_EDIT,
    VIDEO_IMPORT,
    VIDEO_EXPORT
}
