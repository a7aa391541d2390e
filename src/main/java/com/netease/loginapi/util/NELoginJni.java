/*
 * Loads the native "nelogin" library when the class is first used and exposes its two native
 * calls.
 */
package com.netease.loginapi.util;

import android.content.Context;

public class NELoginJni {
    static {
        System.loadLibrary("nelogin");
    }

    public static native String getAESEncryptKey();

    public static native boolean isEmulator(Context context);
}
