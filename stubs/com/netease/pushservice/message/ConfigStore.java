// Stand-in for the NetEase push SDK's settings store (com.netease.pushservice.message.ConfigStore):
// values the SDK keeps in the app's preferences; a key it never stored is read from the app's
// manifest meta-data (the domain and product key), else "value not exist.".
package com.netease.pushservice.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigStore {
    public static final String NOT_EXIST = "value not exist.";

    private final Context context;
    private final SharedPreferences preferences;

    public ConfigStore(Context context) {
        this("netease_push_config", Context.MODE_PRIVATE, context);
    }

    public ConfigStore(String name, int mode, Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(name, mode);
    }

    public String get(String key) {
        String value = preferences.getString(key, null);
        if (value != null) {
            return value;
        }
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object fromManifest = meta == null ? null : meta.get(key);
            return fromManifest == null ? NOT_EXIST : String.valueOf(fromManifest);
        } catch (PackageManager.NameNotFoundException e) {
            return NOT_EXIST;
        }
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
