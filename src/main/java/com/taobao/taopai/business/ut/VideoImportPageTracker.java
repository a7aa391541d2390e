package com.taobao.taopai.business.ut;

/**
 * Tracker for the local video picker page; the shared instance is TRACKER. The tree gives no page
 * name or spm for this page: both are chosen here, in the form of the other page trackers.
 */
public class VideoImportPageTracker extends ActivityTracker {

	public VideoImportPageTracker() {
		super("Page_VideoImport", "a211fk.videoimport");
	}

	public static final VideoImportPageTracker TRACKER = new VideoImportPageTracker();
}
