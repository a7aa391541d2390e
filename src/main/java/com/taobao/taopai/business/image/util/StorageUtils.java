/*
 * Picks a cache directory for the app, preferring the app's external cache when the caller asks
 * for it, storage is mounted and the permission check passes, and otherwise using the internal
 * cache directory.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    private static boolean hasExternalWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStorageMounted() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        return state != null && Environment.MEDIA_MOUNTED.equals(state);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        // hasExternalStoragePermission returns true, so only preferExternal and the mounted state
        // decide this branch.
        if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // getExternalCacheDir can return null, so both a skipped and a failed external lookup end
        // on the internal cache.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return true;
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();

    }

    private StorageUtils() {
    }
}
