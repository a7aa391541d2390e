/*
 * Callbacks for the start and end of a file import, and its muxer tracker.
 */
package com.taobao.taopai.tracking;

import java.io.File;

public interface VideoImportStatisticsCollector {

    void onImportBegin(String path);

    void onImportEnd(Throwable t, File file);

    MediaMuxerTracker getMediaMuxerTracker();
}
