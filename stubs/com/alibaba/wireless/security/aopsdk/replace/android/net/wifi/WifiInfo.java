// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

public final class WifiInfo {

    private WifiInfo() {
    }

    public static String getMacAddress(android.net.wifi.WifiInfo info) {
        return info == null ? null : info.getMacAddress();
    }
}
