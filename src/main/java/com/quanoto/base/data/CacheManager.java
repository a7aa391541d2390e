package com.quanoto.base.data;

import android.content.Context;

import java.io.File;

import app.util.AppContextHolder;
import app.util.StorageUtils2;

/**
 * The app's cached files: clearing empties its internal and external cache folders.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /** True when both cache folders are empty afterwards. */
    public static boolean clearCache() {
        Context context = AppContextHolder.getAppContext();
        return clearDir(context.getCacheDir()) & clearDir(context.getExternalCacheDir());
    }

    private static boolean clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                StorageUtils2.deleteRecursively(f);
            }
        }
        String[] left = dir.list();
        return left != null && left.length == 0;
    }
}
