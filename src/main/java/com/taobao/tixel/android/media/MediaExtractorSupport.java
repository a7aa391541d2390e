package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaExtractorSupport {
    static {
        ReportUtil.addClassCallTime(2537868);
    }

    /**
     * @param mediaExtractor a MediaExtractor
     * @param mimeType       mime to look for
     * @return track index or -1 if not found
     */
    public static int findTrackByType(MediaExtractor mediaExtractor, String mimeType) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            // Prefix match, so "video/" matches any video track and the first wins; a track
            // without a mime throws.
            if (mime.startsWith(mimeType)) return i;
        }
        return -1;
    }
}
