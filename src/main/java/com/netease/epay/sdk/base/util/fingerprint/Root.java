// Stand-in for the NetEase epay SDK's root check of the device.
package com.netease.epay.sdk.base.util.fingerprint;

import java.io.File;

/** Whether the device is rooted: a su binary on one of the usual paths. */
public class Root {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
