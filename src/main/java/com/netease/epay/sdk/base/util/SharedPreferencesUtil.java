// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.content.Context;

/** The SDK's own preferences file. */
public final class SharedPreferencesUtil {

    private static final String FILE = "epaysdk_preferences";

    private SharedPreferencesUtil() {
    }

    public static int readInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
