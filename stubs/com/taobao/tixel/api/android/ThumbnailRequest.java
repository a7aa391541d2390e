// Stand-in for the Tixel media SDK's thumbnail request (com.taobao.tixel.api.android.ThumbnailRequest);
// a device SDK that is not part of this build. The fields its callers set and read.
package com.taobao.tixel.api.android;

import android.media.MediaMetadataRetriever;

/**
 * One frame asked of a Thumbnailer: the video (null for the thumbnailer's own video), the time in
 * microseconds, the largest side in pixels and the MediaMetadataRetriever seek option.
 */
public class ThumbnailRequest {

    public String path;

    public long timestampUs;

    public int sizeLimit;

    public int option = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
}
