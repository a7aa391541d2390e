// Stand-in for the NetEase device SDK (com.netease.device.DeviceManager), which hands out the
// device's udid once it is set up. The SDK is not in this build: there is no instance (callers
// check for null and then send no udid).
package com.netease.device;

public final class DeviceManager {
    private DeviceManager() {
    }

    /** The set-up SDK, or null when it is not available (always, here). */
    public static DeviceManager getInstance() {
        return null;
    }

    public String getUdid() {
        return null;
    }
}
