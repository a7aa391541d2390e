/*
 * Wraps media metadata in a TrackGroup with one VideoTrack child, either read from a file path or
 * built from a given MediaFormat.
 */
package com.taobao.taopai.utils;

import android.media.MediaFormat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TrackingSupport {

    static {
        ReportUtil.addClassCallTime(-255306828);
    }

    /**
     * Any failure while reading or converting the format is caught, and the group is still
     * returned, even for an unreadable path; the declared return type is the wider Track.
     */
    public static Track getMediaMetadata(String path) {
        TrackGroup group = ProjectCompat.createDocument().createNode(TrackGroup.class);
        VideoTrack track = null;
        try {
            MediaFormat mediaFormat = MediaMetadataSupport.getMediaFormat(path);
            track = TixelUtils.getMediaTrackByMediaFormat(mediaFormat);
        } catch (Throwable e) {
            // metadata unavailable: the group gets a null child
        }
        group.appendChild(track);
        return group;
    }

    /**
     * Unlike getMediaMetadata, exceptions from the conversion reach the caller, and the group is
     * returned as a TrackGroup.
     */
    public static TrackGroup toTrackTree(MediaFormat mediaFormat) {
        TrackGroup group = ProjectCompat.createDocument().createNode(TrackGroup.class);
        group.appendChild(TixelUtils.getMediaTrackByMediaFormat(mediaFormat));
        return group;
    }

}
