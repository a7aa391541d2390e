// Stand-in for the native part of the NetEase login SDK (libnelogin, a device library that can't be had here).
// It holds the SDK's storage key, which stays hidden: none is given, so the login settings that the SDK keeps
// encrypted are not stored (LoginConfig drops the write), and sign-in answers as a service that isn't there.
package com.netease.loginapi.util;

import android.content.Context;
import android.os.Build;

public class NELoginJni {

    public static String getAESEncryptKey() {
        return null;
    }

    /**
     * Whether the device looks like an emulator: its build fingerprint is a generic or Robolectric one.
     */
    public static boolean isEmulator(Context context) {
        String fingerprint = Build.FINGERPRINT;
        return fingerprint != null && (fingerprint.startsWith("generic") || fingerprint.contains("robolectric"));
    }
}
