package com.taobao.drabelor.business.session;

import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

/**
 * Supplies the per-session trackers that a SessionBootstrap hands to the exporters, importers and
 * recorders it creates (see DefaultTrackerFactory).
 */
public interface SessionTrackerFactory {

	VideoExportStatisticsCollector createExporterTracker(SessionClient session);

	VideoImportStatisticsCollector createImporterTracker(SessionClient session);

	MediaRecorderTracker createRecorderTracker(SessionClient session);
}
