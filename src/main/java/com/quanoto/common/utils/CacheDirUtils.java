package com.quanoto.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util.StorageUtils2;

/**
 * Folders under the app's cache roots: the external cache while storage is mounted, the internal
 * cache otherwise.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    /**
     * The sub folder of the cache root, created when missing.
     */
    public static File getDirectory(Context context, String subDir) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = subDir == null || subDir.length() == 0 ? root : new File(root, subDir);
        if (!dir.exists() && !dir.mkdirs()) {
            // External storage can refuse the folder; fall back to internal cache.
            dir = subDir == null || subDir.length() == 0
                    ? context.getCacheDir() : new File(context.getCacheDir(), subDir);
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context, String subDir) {
        return getDirectory(context, subDir);
    }

    /**
     * Deletes everything under both cache roots; the roots themselves stay.
     */
    public static void clearCache(Context context) {
        clearChildren(context.getCacheDir());
        clearChildren(context.getExternalCacheDir());
    }

    private static void clearChildren(File root) {
        if (root == null) {
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            StorageUtils2.deleteRecursively(file);
        }
    }
}
