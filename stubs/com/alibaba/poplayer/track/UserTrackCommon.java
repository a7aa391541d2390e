// Stand-in for the PopLayer SDK's user-track events (com.alibaba.poplayer.track.UserTrackCommon).
// No analytics are sent: the events go to the PopLayer log only.
package com.alibaba.poplayer.track;

import android.webkit.ConsoleMessage;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

public final class UserTrackCommon {

    private UserTrackCommon() {
    }

    public static void trackWindvaneJsInvoke(PopRequest request, String action, String params, boolean displaying, String uuid) {
        PopLayerLog.LogiTrack("jsInvoke", uuid, "action=%s.displaying=%s.params=%s", action, displaying, params);
    }

    public static void trackWebviewCloseError(PopRequest request, boolean mainFrame, String errorCode, String description) {
        PopLayerLog.LogiTrack("webviewCloseError", HuDongPopRequest.getUUID(request),
                "mainFrame=%s.errorCode=%s.description=%s", mainFrame, errorCode, description);
    }

    public static void trackWebviewJsError(PopRequest request, boolean isUcKernel, ConsoleMessage message) {
        PopLayerLog.LogiTrack("webviewJsError", HuDongPopRequest.getUUID(request),
                "isUcKernel=%s.message=%s", isUcKernel, message == null ? "" : message.message());
    }
}
