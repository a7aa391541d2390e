// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.net;

import android.net.NetworkInfo;

public final class ConnectivityManager {

    private ConnectivityManager() {
    }

    public static NetworkInfo getActiveNetworkInfo(android.net.ConnectivityManager manager) {
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
