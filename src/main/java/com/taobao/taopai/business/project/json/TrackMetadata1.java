package com.taobao.taopai.business.project.json;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.nle.Track;

import java.io.File;

/**
 * Metadata of one track of a project (filter, sticker, face template, music or video): what the
 * track was made from, so the editor pages can show and restore it. ProjectCompat.getMetadata
 * attaches a fresh one to a track that has none; the numbers read 0 until set.
 */
public class TrackMetadata1 implements Metadata<Track> {
    /** Id of the template, sticker or music the track was made from. */
    public String tid;
    public String name;
    /** Cover picture of the filter. */
    public String coverURL;
    /** Index of the filter in its list, and its position in the shown list. */
    public int index;
    public int position;
    /** Unpacked resource folder of the filter. */
    public File dir;
    public String dirPath;
    /** Size of the video source, in pixels. */
    public int width;
    public int height;
    /** Length of the source, in seconds. */
    public float duration;
    public long fileSize;
    public int bitRate;
    public long totalFrame;
    /** Where in the music the track starts. */
    public float scrolls;
    /** Whether the video track was cut (in or out point moved). */
    public boolean clipped;
    /** Kind of the audio track and the id within that kind. */
    public int audioType;
    public int audioTypeId;
    /** Index of the track before it was reordered, and the in/out points it was cut at. */
    public int rawIndex;
    public float refInPoint;
    public float refOutPoint;
    /** A custom editor module's own draft (DraftHelperV2.setCustomDraft). */
    public String draftJson;
}
