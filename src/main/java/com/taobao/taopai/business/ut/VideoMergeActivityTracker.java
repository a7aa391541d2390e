package com.taobao.taopai.business.ut;

/**
 * Tracker for the video merge (export) page; the shared instance is ACTIVITY_TRACKER.
 */
public class VideoMergeActivityTracker extends ActivityTracker {

    public static final VideoMergeActivityTracker ACTIVITY_TRACKER = new VideoMergeActivityTracker();

    public VideoMergeActivityTracker() {
        super("Page_VideoMerge", "");
    }
}
