package com.alipay.android.phone.inside.commonbiz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Simple encapsulation for {@link android.content.SharedPreferences}, and this class is singleton.
 */
public class SharedPreferencesUtil {
    /**
     * These are static and set once by the first constructor call. Contexts passed to later
     * getInstance calls are ignored.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static SharedPreferencesUtil instance;

    static {
        ReportUtil.addClassCallTime(2073117525);
    }

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("SharedPreferencesUtil", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    // Only the first caller's Context is used to open the "SharedPreferencesUtil"
                    // file. The Context itself is not kept.
                    instance = new SharedPreferencesUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * get the string type value from SharedPreferences
     * @param key String-type value's key in SharedPreferences.
     * @param defValue String-type value's default value which is returned if nothing found in SharedPreferences.
     * @return String-type value stored under the key, or defValue.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * set the string type value into SharedPreferences
     * @param key String-type value's key in SharedPreferences.
     * @param value String-type value to store.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        // All callers share one editor, so pending edits from any caller go out in the same
        // commit.
        editor.commit();
    }
}
