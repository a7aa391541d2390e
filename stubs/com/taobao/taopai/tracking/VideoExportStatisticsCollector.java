// Stand-in for the Taopai media SDK's export statistics collector (performance tracking of a video export).
package com.taobao.taopai.tracking;

/**
 * onExportBegin and onExportEnd bracket one export; the frame calls bracket the rendering of each frame.
 */
public interface VideoExportStatisticsCollector {

    void onExportBegin(int width, int height);

    void onExportEnd(String outputPath, int resultCode, Throwable error);

    void onVideoRenderFrameBegin();

    void onVideoRenderFrameEnd();

    MediaMuxerTracker getMediaMuxerTracker();
}
