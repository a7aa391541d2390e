// Stand-in for the device-data helpers of the Qiyu/NIM IM SDK (com.qiyukf.nimlib.dc): device
// identifiers. Only the Android id is read (from the system settings); the hardware ids (IMEI,
// MAC address) are not read by this stand-in.
package com.qiyukf.nimlib.dc.core.app;

import android.content.Context;
import android.provider.Settings;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getIMEI(Context context) {
        return null;
    }

    public static String getActiveMacAddress(Context context) {
        return null;
    }
}
