// Stand-in for the Alipay inside SDK's preferences (the SDK is not served): values are kept in the host
// app's SharedPreferences file named by the group. Without an app nothing is kept.
package com.alipay.android.phone.inside.storage.pref;

import android.content.SharedPreferences;

public class PrefUtils {
    public static long getLong(String group, String key, long defaultValue) {
        SharedPreferences prefs = EncryptPrefUtil.prefs(group);
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public static void putLong(String group, String key, long value) {
        SharedPreferences prefs = EncryptPrefUtil.prefs(group);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
