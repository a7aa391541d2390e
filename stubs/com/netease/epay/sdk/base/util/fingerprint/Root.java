// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.util.fingerprint) that
// the tree lacks; written from its callers (fingerprint pay is refused on a rooted device).
package com.netease.epay.sdk.base.util.fingerprint;

import android.os.Build;

import java.io.File;

/** Tells whether the device is rooted: a test-keys build, or an su binary on the usual paths. */
public class Root {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};

    public boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
