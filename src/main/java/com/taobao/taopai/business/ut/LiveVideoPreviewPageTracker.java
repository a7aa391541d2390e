package com.taobao.taopai.business.ut;

/**
 * Tracker for the recorded clips' preview page; the shared instance is TRACKER.
 */
public class LiveVideoPreviewPageTracker extends ActivityTracker {

	public LiveVideoPreviewPageTracker() {
		super("Page_LiveVideoPreview", "");
	}

	public static final LiveVideoPreviewPageTracker TRACKER = new LiveVideoPreviewPageTracker();
}
