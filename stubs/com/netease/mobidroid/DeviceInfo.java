// Stand-in for the NetEase analytics SDK's device helper (com.netease.mobidroid.DeviceInfo): the
// device's Android id.
package com.netease.mobidroid;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
