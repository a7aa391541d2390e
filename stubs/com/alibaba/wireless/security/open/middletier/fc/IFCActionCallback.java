// Stand-in for the flow-control callback of the Alibaba Security Guard SDK
// (com.alibaba.wireless.security.open.middletier.fc).
package com.alibaba.wireless.security.open.middletier.fc;

import java.util.HashMap;

public interface IFCActionCallback {
    void onAction(long sessionId, FCAction.FCMainAction action, long subAction, HashMap extras);

    void onPreAction(long sessionId, boolean hasUI);
}
