/*
 * Builds a VideoTrack node in a document from ProjectCompat and fills its metadata from a
 * MediaFormat, using -1 for any value the format lacks.
 */
package com.taobao.taopai.utils;

import android.media.MediaFormat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TixelUtils {
    static {
        ReportUtil.addClassCallTime(-2070806997);
    }

    public static VideoTrack getMediaTrackByMediaFormat(MediaFormat mediaFormat) {
        VideoTrack track = ProjectCompat.createDocument().createNode(VideoTrack.class);
        TrackMetadata1 metadata = ProjectCompat.getMetadata(track);
        // File size comes from the key tp-file-length, which is not one of the platform's
        // MediaFormat keys.
        metadata.fileSize = MediaFormatSupport.getLong(mediaFormat, "tp-file-length", -1L);
        // microseconds to seconds
        metadata.duration = MediaFormatSupport.getDuration(mediaFormat, -1L) * 1.0f / 1000000f;
        metadata.width = MediaFormatSupport.getWidth(mediaFormat, -1);
        metadata.height = MediaFormatSupport.getHeight(mediaFormat, -1);
        metadata.bitRate = MediaFormatSupport.getBitrate(mediaFormat, -1);
        metadata.totalFrame = MediaFormatSupport.getFrameCount(mediaFormat, -1L);
        return track;
    }
}
