/*
 * Tracker for the Page_VideoImportCut page that maps each video-cutting action to a named button
 * hit through ActivityTracker.onButtonHit. One shared instance is kept in TRACKER.
 */
package com.taobao.taopai.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;

import java.util.HashMap;
import java.util.Map;

public class CutterPageTracker extends ActivityTracker {

	public CutterPageTracker() {
		super("Page_VideoImportCut", "a211fk.12544048");
	}

	public static final CutterPageTracker TRACKER = new CutterPageTracker();

	public void onCancelVideo(DrabelorParams params) {
		onButtonHit("VideoImportCut_Cancel", params);
	}

	public void onCompleteVideo(DrabelorParams params) {
		onButtonHit("VideoImportCut_Sure", params);
	}

	public void onDeleteVideo(DrabelorParams params) {
		onButtonHit("deletevideo", params);
	}

	public void onSpliteVideo(DrabelorParams params) {
		onButtonHit("splitevideo", params);
	}

	public void onRotateVideo(DrabelorParams params) {
		onButtonHit("rotatevideo", params);
	}

	public void onTimeLine(DrabelorParams params) {
		onButtonHit("VideoImportCut_TimeLine", params);
	}

	/**
	 * clickMode is matched as a single flag value: 4, 1, 2 and 8 map to Frameswitch "0" to "3", so
	 * 2 gives "2". Any other value, including a combination of flags, still sends the hit, but
	 * with an empty property map.
	 */
	public void onSizeVideo(DrabelorParams params, int clickMode) {
		Map<String, String> propertyMap = new HashMap<>();
		switch (clickMode) {
			case 0x00000004:
				propertyMap.put("Frameswitch", "0");
				break;
			case 0x00000001:
				propertyMap.put("Frameswitch", "1");
				break;
			case 0x00000002:
				propertyMap.put("Frameswitch", "2");
				break;
			case 0x00000008:
				propertyMap.put("Frameswitch", "3");
				break;
			default:
		}
		onButtonHit("sizevideo", params, propertyMap);
	}
}
