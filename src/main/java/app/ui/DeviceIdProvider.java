package app.ui;

import app.startup.AppInfo2;

/**
 * The device id that requests and tracking carry: the tracking SDK's utdid for this install.
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getUtdid() {
        return AppInfo2.getUtdid();
    }
}
