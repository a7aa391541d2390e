// Stand-in for the file helpers of Taobao's Taopai video SDK (com.taobao.taopai.utils).
package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

    /** The folder that the upload task manager keeps one file per task in: "upload_task" in the module's cache folder. */
    public static File getTaskManagerWorkDir(Context context) {
        File dir = new File(getModuleCacheDir(context), "upload_task");
        dir.mkdirs();
        return dir;
    }

    /** The folder that the recorder keeps its projects and recorded files in: the module's cache folder. */
    public static String getDefaultFileDir(Context context) {
        return getModuleCacheDir(context).getAbsolutePath();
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

    public static boolean isDirExist(String dir) {
        return dir != null && isDirExist(new File(dir));
    }

    /** The path of a new video file in the folder: the prefix, the current time and ".mp4". */
    public static String getOutputFile(String dir, String prefix) {
        return new File(dir, getOutputFileName(prefix, ".mp4")).getAbsolutePath();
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

    /**
     * Unpacks the zip archive at zipPath into outDir (made when missing). Entries that would land
     * outside outDir are refused. The flag is not read by this stand-in (its one caller passes false).
     */
    public static void unZipFolder(String zipPath, String outDir, boolean flag) throws IOException {
        File root = new File(outDir);
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out, buffer);
                }
            }
        }
    }

    /** Copies the content at uri into file; false when it can't be read or written. */
    public static boolean copyFile(Context context, Uri uri, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            copy(in, out, new byte[8192]);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Copies the file at path into file; false when it can't be read or written. */
    public static boolean copyFile(String path, File file) {
        try (InputStream in = new java.io.FileInputStream(path);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out, new byte[8192]);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
