package com.taobao.taopai.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;

/**
 * Tracker for the video cover page; the shared instance is TRACKER. The tree gives no page name or spm
 * for this page: both are chosen here, in the form of the other page trackers.
 */
public class VideoPosterPageTracker extends ActivityTracker {

	public VideoPosterPageTracker() {
		super("Page_VideoPoster", "a211fk.videoposter");
	}

	public static final VideoPosterPageTracker TRACKER = new VideoPosterPageTracker();

	/** The cover image was touched (moved in its crop frame). */
	public void onOperation(DrabelorParams params) {
		onButtonHit("VideoPoster_Operation", params);
	}

	/** A frame was picked from the timeline of covers. */
	public void onTimeline(DrabelorParams params) {
		onButtonHit("VideoPoster_TimeLine", params);
	}
}
