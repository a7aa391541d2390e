/*
 * Static read and write helpers over the stores that SharedPreferenceProxy resolves. String
 * values, including each saved server entry, pass through AESUtil.encrypt before storage and
 * AESUtil.decrypt after reading, so callers see plain text; long values are stored as they are.
 * Each method returns early, or returns the default or null, when the context is null. Writes use
 * Editor.apply, which updates the in-memory preferences at once and writes to disk in the
 * background.
 */
package com.netease.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.util.AESUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedPreferencesHelper {

    public static final long DEFAULT_TIME = -1;

    public static final String VERSION = "updated_at";
    public static final String SERVER_REFRESH_TIME = "server_refresh_time";

    /**
     * Store used by the getString and saveString overloads that take no store name.
     */
    private static final String DNS_SP = "na_dns_sp";

    public static void clearAll(Context context, String spName) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public static long getLong(Context context, String spName, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        return preferences.getLong(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, DNS_SP, key);
    }

    public static String getString(Context context, String spName, String key) {
        return getString(context, spName, key, null);
    }

    public static String getString(Context context, String spName, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);

        // A missing key also sends the default through decrypt, so the caller gets decrypt's
        // result for it rather than the default itself.
        String value = preferences.getString(key, defaultValue);
        value = AESUtil.decrypt(value);

        return value;
    }

    /**
     * Returns every entry with its value decrypted, or null when the store is empty.
     */
    public static Map<String, String> queryAll(Context context, String spName) {
        if (context == null) {
            return null;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        Map<String, String> addressMap = (Map<String, String>) preferences.getAll();
        if (addressMap == null || addressMap.size() == 0) {
            return null;
        }

        Iterator<String> iter = addressMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // String.valueOf turns non-string values, such as a long saved by saveLong, into text
            // before decrypting, so the map ends up holding strings despite the unchecked cast.
            String o = String.valueOf(addressMap.get(key));
            o = AESUtil.decrypt(o);
            // Only existing keys are overwritten, so the key set does not change while the key
            // iterator is in use.
            addressMap.put(key, o);
        }

        return addressMap;
    }

    public static void remove(Context context, String spName, String key) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void saveLong(Context context, String spName, String key, long value) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Writes one entry per non-null server, keyed by getUrl(); of two servers with the same URL
     * the later one is kept. All puts go through one editor and are committed by a single apply.
     */
    public static void saveServerList(Context context, String spName, List<ServerAddress> serverList) {
        if (context == null || serverList == null || serverList.size() == 0) {
            return;
        }

        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = preferences.edit();

        int listSize = serverList.size();
        for (int i = 0; i < listSize; ++i) {
            ServerAddress server = serverList.get(i);
            if (server != null) {
                editor.putString(server.getUrl(), AESUtil.encrypt(server.toString()));
            }
        }

        editor.apply();
    }

    public static void saveString(Context context, String key, String value) {
        saveString(context, DNS_SP, key, value);
    }

    public static void saveString(Context context, String spName, String key, String value) {
        if (context == null) {
            return;
        }

        String data = AESUtil.encrypt(value);
        SharedPreferences preferences = SharedPreferenceProxy.getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, data);
        editor.apply();
    }
}
