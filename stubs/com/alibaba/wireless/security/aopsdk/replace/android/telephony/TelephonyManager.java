// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

public final class TelephonyManager {

    private TelephonyManager() {
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceId(android.telephony.TelephonyManager manager) {
        return manager == null ? null : manager.getDeviceId();
    }
}
