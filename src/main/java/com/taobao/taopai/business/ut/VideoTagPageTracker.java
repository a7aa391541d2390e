package com.taobao.taopai.business.ut;

/**
 * Tracker for the video share page's tag picker; the shared instance is TRACKER.
 */
public class VideoTagPageTracker extends ActivityTracker {

	public VideoTagPageTracker() {
		super("Page_VideoTag", "");
	}

	public static final VideoTagPageTracker TRACKER = new VideoTagPageTracker();
}
