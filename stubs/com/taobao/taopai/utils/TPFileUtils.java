// Stand-in for the file helpers of Taobao's Taopai video SDK (com.taobao.taopai.utils).
package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class TPFileUtils {

    private TPFileUtils() {
    }

    /** A file name made of the prefix, the current time and the suffix. */
    public static String getOutputFileName(String prefix, String suffix) {
        return prefix + "_" + System.currentTimeMillis() + suffix;
    }

    /** The video module's cache folder: "drabelor" in the external cache, or in the internal one without it. */
    public static File getModuleCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "drabelor");
    }

    /** The file name suffix for the extension: ".mp4" and "mp4" both give ".mp4". */
    public static String getPathSuffix(String extension) {
        if (extension == null || extension.isEmpty()) {
            return "";
        }
        return extension.startsWith(".") ? extension : "." + extension;
    }

    public static boolean isDirExist(File dir) {
        return dir != null && dir.isDirectory();
    }

    /** Deletes the file or the folder with everything in it. */
    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursive(c);
            }
        }
        file.delete();
    }

    /** Deletes the "temp" files (names starting with "temp") directly inside the folder. */
    public static void clearTempFiles(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.getName().startsWith("temp")) {
                deleteRecursive(c);
            }
        }
    }

    /** Registers a finished video with the media store so galleries show it. */
    public static Uri createVideoInMediaStore(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
