/*
 * Typed reads and writes on one SharedPreferences file, named after the package with
 * "_preferences" and opened in private mode from the application context. The generic setters
 * store with apply, which writes to disk in the background. The setters for fixed keys use commit,
 * which writes synchronously on the calling thread. Each String-key overload forwards to its
 * Context overload.
 */
package com.quanoto.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanoto.app.HTApplication;

public class SpUtils {
    /**
     * The context parameter is not used, so any value, null included, reaches the same file. The
     * name matches the one Android uses for its default preference file.
     */
    public static SharedPreferences getPreferences(Context context) {
        Context apAppAplicationContext = HTApplication.getInstance().getApplicationContext();
       return apAppAplicationContext.getSharedPreferences(
                apAppAplicationContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void setFloat(Context context, String key, float value) {
        // apply updates memory at once and returns before the disk write, so a later get sees the
        // new value straight away.
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        setFloat(HTApplication.getInstance().getApplicationContext(), key, value);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloat(HTApplication.getInstance().getApplicationContext(), key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        setInt(HTApplication.getInstance().getApplicationContext(), key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Reading a key stored with another type throws ClassCastException rather than returning
        // the default.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(HTApplication.getInstance().getApplicationContext(), key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        setLong(HTApplication.getInstance().getApplicationContext(), key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        setString(HTApplication.getInstance().getApplicationContext(), key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getString(HTApplication.getInstance().getApplicationContext(), key, defaultValue);

    }


    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        setBoolean(HTApplication.getInstance().getApplicationContext(), key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setShowWelcome(Context context, boolean value) {
        // commit blocks until written, and its boolean result is dropped here, as in the other
        // fixed-key setters.
        getPreferences(context).edit().putBoolean("is_show_welcome", value).commit();
    }

    public static boolean isShowWelcome(Context context) {
        // Defaults to true when the key was never written.
        return getPreferences(context).getBoolean("is_show_welcome", true);
    }

    public static void setThirdPartUrsEmail(Context context, String thirdPartUrsEmail) {
        getPreferences(context).edit().putString("third_part_urs_email", thirdPartUrsEmail).commit();
    }

    public static String getThirdPartUrsEmail(Context context) {
        // A missing value reads back as "", not null.
        return getPreferences(context).getString("third_part_urs_email", "");
    }

    public static void setThirdPartUrsToken(Context context, String token) {
        getPreferences(context).edit().putString("third_part_urs_token", token).commit();
    }

    public static String getThirdPartUrsToken(Context context) {
        return getPreferences(context).getString("third_part_urs_token", "");
    }

    public static void setHaitaoUserName(Context context, String haitaoUserName) {
        getPreferences(context).edit().putString("haitao_user_name", haitaoUserName).commit();
    }

    public static String getHaitaoUserName(Context context) {
        return getPreferences(context).getString("haitao_user_name", "");
    }

    public static void setReceivePushMessage(Context context, boolean receive) {
        getPreferences(context).edit().putBoolean("receiver_push_message", receive).commit();
    }

    public static boolean isReceivePushMessage(Context context) {
        // Defaults to true when never stored.
        return getPreferences(context).getBoolean("receiver_push_message", true);
    }

    public static void setPlaySoundReceiver(Context context, boolean playSound) {
        getPreferences(context).edit().putBoolean("play_sound_receiver", playSound).commit();
    }

    public static boolean isPlaySoundReceiver(Context context) {
        return getPreferences(context).getBoolean("play_sound_receiver", true);
    }

    public static void setLastLoginWay(Context context, int result) {
        getPreferences(context).edit().putInt("last_time_login_way", result).commit();
    }

    public static int getLastLoginWay(Context context) {
        // Returns 0 when never stored.
        return getPreferences(context).getInt("last_time_login_way", 0);
    }

    public static void remove(String key) {
        // Uses apply like the generic setters, so the removal reaches disk in the background.
        getPreferences(HTApplication.getInstance().getApplicationContext()).edit().remove(key).apply();
    }

    public static void setUserInfo(Context context, String data) {
        getPreferences(context).edit().putString("user_info", data).commit();
    }

    public static String getUserInfo(Context context) {
        // Unlike the other fixed-key string getters, a missing value returns null.
        return getPreferences(context).getString("user_info", null);
    }
}
