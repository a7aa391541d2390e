/*
 * Static wrappers around Android SharedPreferences that read and write single string or int values
 * in a named preference file. Each call looks up the file by name through the given Context. Any
 * exception is printed and swallowed, so getters return the caller's default and putters skip the
 * write. fileExist checks for the backing XML file on disk instead of going through the
 * preferences API.
 */
package com.taobao.artc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class SharedPrefUtil {

    static {
        ReportUtil.addClassCallTime(51787524);
    }

    public static boolean fileExist(Context context, String fileName) {
        String prefName = fileName + ".xml";
        // Builds the path dataDir/shared_prefs/<name>.xml, where Android keeps preference files.
        File file = new File(context.getApplicationContext().getApplicationInfo().dataDir + "/shared_prefs/" + prefName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences pref = context.getSharedPreferences(fileName, 0);
            return pref.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void putString(Context context, String fileName, String key, String value) {
        try {
            SharedPreferences.Editor sharePrefEdit = context.getSharedPreferences(fileName, 0).edit();
            sharePrefEdit.putString(key, value);
            // apply updates memory at once and writes to disk in the background.
            sharePrefEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void commit(Context context, String fileName) {
        try {
            SharedPreferences.Editor sharePrefEdit = context.getSharedPreferences(fileName, 0).edit();
            // Commits a fresh editor that holds no changes, synchronously on the calling thread.
            sharePrefEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        try {
            SharedPreferences pref = context.getSharedPreferences(fileName, 0);
            return pref.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }


    public static void putInt(Context context, String fileName, String key, int value) {
        try {
            SharedPreferences.Editor sharePrefEdit = context.getSharedPreferences(fileName, 0).edit();
            sharePrefEdit.putInt(key, value);
            sharePrefEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
