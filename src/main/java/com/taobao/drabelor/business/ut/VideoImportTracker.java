package com.taobao.drabelor.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports one video import (join) of a session as the mission's "import" function: begun with the
 * source, ended with its error, if any, and the flow's scene.
 */
public class VideoImportTracker extends ModuleTracker implements VideoImportStatisticsCollector {

    private final DrabelorParams params;
    private final TixelMission mission;
    private String source;

    public VideoImportTracker(DrabelorParams params, SessionClient session) {
        this.params = params;
        this.mission = session.getBootstrap().createMission(session);
    }

    @Override
    public void onImportBegin(String path) {
        source = path;
        mission.functionStart("import");
    }

    @Override
    public void onImportEnd(Throwable t, File file) {
        Map<String, Object> info = new HashMap<>();
        info.put("source", source);
        if (params != null) {
            info.put("biz_scene", params.bizScene);
        }
        mission.functionEnd("import", t == null, t, info);
    }

    /** No muxer statistics are kept: the muxer takes none. */
    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return null;
    }
}
