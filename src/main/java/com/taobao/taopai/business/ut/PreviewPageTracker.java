package com.taobao.taopai.business.ut;

/**
 * Tracker for the recorded video's preview page; the shared instance is TRACKER.
 */
public class PreviewPageTracker extends ActivityTracker {

    public static final PreviewPageTracker TRACKER = new PreviewPageTracker();

    public PreviewPageTracker() {
        super("Page_VideoPreview", "");
    }
}
