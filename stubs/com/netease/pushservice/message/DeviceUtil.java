// Stand-in for the NetEase push SDK's device helper (com.netease.pushservice.message.DeviceUtil): the
// device's Android id.
package com.netease.pushservice.message;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
