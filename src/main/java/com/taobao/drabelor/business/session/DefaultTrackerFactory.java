/*
 * Creates a new tracking collector for a session on each call. The export and import trackers also
 * get the DrabelorParams that the factory was built with, while the recorder tracker is built from
 * the session alone.
 */
package com.taobao.drabelor.business.session;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.ut.VideoExportTracker;
import com.taobao.drabelor.business.ut.VideoImportTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.tracking.impl.MediaRecorderTrackerImpl;

public class DefaultTrackerFactory implements SessionTrackerFactory {

	private final DrabelorParams params;

	public DefaultTrackerFactory(DrabelorParams params) {
		this.params = params;
	}

	@Override
	public VideoExportStatisticsCollector createExporterTracker(SessionClient session) {
		return new VideoExportTracker(this.params, session);
	}

	@Override
	public VideoImportStatisticsCollector createImporterTracker(SessionClient session) {
		return new VideoImportTracker(this.params, session);
	}

	@Override
	public MediaRecorderTracker createRecorderTracker(SessionClient session) {
		return new MediaRecorderTrackerImpl(session);
	}
}
