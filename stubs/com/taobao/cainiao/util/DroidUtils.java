// Stand-in for the device helper of the Cainiao logistics SDK (com.taobao.cainiao.util):
// reads display metrics and device facts from Android.
package com.taobao.cainiao.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class DroidUtils {

    private static DisplayMetrics sDisplayMetrics;

    private DroidUtils() {
    }

    public static synchronized DisplayMetrics getDisplayMetrics(Context context) {
        if (sDisplayMetrics == null && context != null) {
            sDisplayMetrics = context.getResources().getDisplayMetrics();
        }
        return sDisplayMetrics;
    }

    /** Forgets the cached metrics (e.g. after a rotation), the next call reads them again. */
    public static synchronized void resetDisplayMetrics() {
        sDisplayMetrics = null;
    }

    public static String getDeviceMobileBrand() {
        return Build.BRAND;
    }

    public static int getDeviceApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
