package com.taobao.drabelor.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one video export of a session as the mission's "export" function: begun with the output
 * size, ended with the exporter's result code (0 done, -4 cancelled, -5 failed) and the flow's scene.
 */
public class VideoExportTracker extends ModuleTracker implements VideoExportStatisticsCollector {

    private final DrabelorParams params;
    private final TixelMission mission;
    private int width;
    private int height;

    public VideoExportTracker(DrabelorParams params, SessionClient session) {
        this.params = params;
        this.mission = session.getBootstrap().createMission(session);
    }

    @Override
    public void onExportBegin(int width, int height) {
        this.width = width;
        this.height = height;
        mission.functionStart("export");
    }

    @Override
    public void onExportEnd(String outputPath, int resultCode, Throwable error) {
        Map<String, Object> info = new HashMap<>();
        info.put("width", width);
        info.put("height", height);
        info.put("resultCode", resultCode);
        if (params != null) {
            info.put("biz_scene", params.bizScene);
        }
        mission.functionEnd("export", resultCode == 0, error, info);
    }

    @Override
    public void onVideoRenderFrameBegin() {
    }

    @Override
    public void onVideoRenderFrameEnd() {
    }

    /** No muxer statistics are kept: the muxer takes none. */
    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return null;
    }
}
