package com.quanoto.framework.util;

import java.io.File;

/** Files kept on disk by the other version's pages: the update package, the image cache. */
public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a cache file or folder with all that it holds. */
    public static void deleteCache(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
