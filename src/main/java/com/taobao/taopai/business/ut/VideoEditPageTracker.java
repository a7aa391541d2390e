package com.taobao.taopai.business.ut;

/**
 * Tracker for the video edit page (the page TPUTUtil.VideoEdit reports on); the shared instance is TRACKER.
 */
public class VideoEditPageTracker extends ActivityTracker {

    public static final VideoEditPageTracker TRACKER = new VideoEditPageTracker();

    public VideoEditPageTracker() {
        super("Page_VideoWatch", "");
    }
}
