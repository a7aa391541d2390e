// Stand-in for a device-identifier SDK (com.device.info.DeviceIdentifier) that gives a stable id of
// the device. Here the id is the system's ANDROID_ID (null when it cannot be read).
package com.device.info;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static String getId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
