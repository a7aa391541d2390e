package com.netease.kchatsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sdk配置信息
 */

public class SdkConfig {
    private static final String PREFERENCES_CONFIG = "gm_sdk_config";
    private static SharedPreferences mPreferencesInstance = null;

    /**
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 指定键值的信息
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context != null ? getSharedPreferences(context).getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 指定键值的信息
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        return context != null ? getSharedPreferences(context).getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 指定键值的信息
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return context != null ? getSharedPreferences(context).getInt(key, defaultValue) : defaultValue;
    }

    /**
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 指定键值的信息
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return context != null ? getSharedPreferences(context).getLong(key, defaultValue) : defaultValue;
    }

    /**
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 指定键值的信息
     */
    public static String getString(Context context, String key, String defaultValue) {
        return context != null ? getSharedPreferences(context).getString(key, defaultValue) : defaultValue;
    }

    /**
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.apply();
            }
        }
    }

    /**
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putFloat(Context context, String key, float value) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (editor != null) {
                editor.putFloat(key, value);
                editor.apply();
            }
        }
    }

    /**
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (editor != null) {
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    /**
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (editor != null) {
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    /**
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * @param context 上下文
     * @return SharedPreferences对象
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (mPreferencesInstance == null) {
            mPreferencesInstance = context.getApplicationContext().getSharedPreferences(PREFERENCES_CONFIG, Context.MODE_PRIVATE);
        }
        return mPreferencesInstance;
    }
}
