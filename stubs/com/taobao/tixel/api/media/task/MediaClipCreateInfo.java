// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.media.task), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

/** One clip of a join: its source, the part kept (ms), its output size and placement. */
public class MediaClipCreateInfo {

    public Uri uri;
    public File outputPath;
    public long startTimeMs;
    public long endTimeMs;
    public int outWidth;
    public int outHeight;
    public int destWidth;
    public int destHeight;
    public int x;
    public int y;
}
