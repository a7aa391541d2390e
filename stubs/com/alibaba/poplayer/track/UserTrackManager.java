// Stand-in for the PopLayer SDK's user-track hub (com.alibaba.poplayer.track.UserTrackManager).
// Keeps the app's adapter; no analytics are sent, actions go to the PopLayer log.
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Map;

public class UserTrackManager {

    private static final UserTrackManager INSTANCE = new UserTrackManager();

    private Object userTrackAdapter;

    public static UserTrackManager instance() {
        return INSTANCE;
    }

    public void registerUserTrackAdapter(Object adapter) {
        this.userTrackAdapter = adapter;
    }

    public Object getUserTrackAdapter() {
        return userTrackAdapter;
    }

    public void trackAction(String action, String uuid, Object configItem, Map<String, String> args) {
        PopLayerLog.LogiTrack(action, uuid, "args=%s", args);
    }
}
