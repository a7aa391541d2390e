// Stand-in for the PopLayer SDK's monitor events (com.alibaba.poplayer.track.MonitorTrackCommon).
// Nothing is reported: events go to the PopLayer log.
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.track.module.JumpModule;
import com.alibaba.poplayer.utils.PopLayerLog;

public final class MonitorTrackCommon {

    private MonitorTrackCommon() {
    }

    public static void trackJumpLose(JumpModule jumpModule) {
        PopLayerLog.LogiTrack("jumpLose", jumpModule == null ? "" : jumpModule.uuid, "%s", jumpModule);
    }
}
