// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.content.pm.PackageInfo;

import java.util.List;

public final class PackageManager {

    private PackageManager() {
    }

    public static List<PackageInfo> getInstalledPackages(android.content.pm.PackageManager manager, int flags) {
        return manager == null ? null : manager.getInstalledPackages(flags);
    }
}
