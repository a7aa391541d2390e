// Stand-in for the Alipay inside SDK's encrypted preferences (the SDK and its security image are not
// served): values are kept in the host app's SharedPreferences file named by the group; the stand-in
// holds no keys, so nothing is encrypted. Without an app nothing is kept.
package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class EncryptPrefUtil {
    static SharedPreferences prefs(String group) {
        Context context = LauncherApplication.getContext();
        return context == null ? null : context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static String getString(String group, String key, String defaultValue) {
        SharedPreferences prefs = prefs(group);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String group, String key, String value) {
        SharedPreferences prefs = prefs(group);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
