// Stand-in for the NetEase mobile security SDK's device information (com.netease.mobsecurity), a native
// anti-fraud engine that the app does not have; written from its callers. It reads nothing from the device.
package com.netease.mobsecurity.interfacejni;

import android.content.Context;

public class SecruityInfo {

    public SecruityInfo(Context context) {
    }

    /** The engine's device report (JSON text): empty without the engine. */
    public String getSecInfo() {
        return "{}";
    }

    /** The engine's device id of the given kind: none without the engine. */
    public String getUUID(int kind) {
        return null;
    }
}
