// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.media.task), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

/** One clip of a join: its source, the part kept (ms), its output size and placement. */
public class MediaClipCreateInfo {

    public Uri uri;
    /** Place of the clip in the joined video. */
    public int index;
    /** The source's display size and rotation (degrees). */
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public File outputPath;
    public long startTimeMs;
    public long endTimeMs;
    public int outWidth;
    public int outHeight;
    public int destWidth;
    public int destHeight;
    public int x;
    public int y;

    public MediaClipCreateInfo() {
    }

    /** A clip of the source at uri, keeping startTimeMs to endTimeMs. */
    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTimeMs) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
