/*
 * Chooses a cache directory by name, preferring one that already exists, first among the external
 * cache directories and then in the internal cache. Otherwise it builds a path without creating
 * the directory.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class DirectorySupport {
    static {
        ReportUtil.addClassCallTime(-609638791);
    }

    public static File findCachePath(Context context, String dirName) {
        File[] cachePaths = ContextCompat.getExternalCacheDirs(context);
        File internalCacheDir = context.getCacheDir();

        File cachePath = findExistingPath(cachePaths, dirName);

        if (null == cachePath) {
            cachePath = findExistingPath(internalCacheDir, dirName);
        }

        // With no existing match, the first external cache directory is used when that entry is
        // present and non-null, else the internal one; the returned File may not exist yet.
        if (null == cachePath) {
            if (null != cachePaths && 0 < cachePaths.length && null != cachePaths[0]) {
                cachePath = new File(cachePaths[0], dirName);
            } else {
                cachePath = new File(internalCacheDir, dirName);
            }
        }

        return cachePath;
    }
    /**
     * Returns the first dirName under the given roots that exists, in array order, or null for a
     * null array or no match.
     */
    public static File findExistingPath(File[] paths, String dirName) {
        File provided = null;
        if (null != paths) {
            for (File path : paths) {
                provided = new File(path, dirName);
                if (provided.exists()) {
                    return provided;
                }
            }
        }
        return null;
    }

    public static File findExistingPath(File path, String dirName) {
        File provided = new File(path, dirName);
        if (provided.exists()) {
            return provided;
        }
        return null;
    }
}
