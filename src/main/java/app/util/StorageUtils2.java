/*
 * Resolves and creates the app's working folders. getOrCreateDir prefers the external cache folder
 * when external storage is mounted and otherwise uses the internal cache folder. getAppSubDir
 * roots paths under one fixed subfolder there. Several path helpers go through getAppSubDir, so
 * asking for a path creates the folders as a side effect, and clearCacheDirs deletes that whole
 * subfolder tree.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.context.AppGlobals;

@SuppressWarnings("JavadocReference, ResultOfMethodCallIgnored")
public final class StorageUtils2 {

    /**
     * 判断文件是否存在
     * @param fileName 文件名
     * @return 存在是true 不存在是false
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean fileExists(String dir, String fileName) {
        // An empty name returns false before any folder is created; past this check the folder is
        // created while looking.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            File file = getAppSubDir(dir);
            file = new File(file, fileName);
            // A directory with that name counts as absent.
            return file.isFile() && file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void clearCacheDirs() {
        try {
            File dir = getAppDir();
            // Deletes the app subfolder itself as well as its contents; the next getAppSubDir call
            // recreates it.
            deleteRecursively(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(File root) {
        if (root == null) {
            return;
        }
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            // Children go first because a directory must be empty before it can be deleted.
            // listFiles returns null on an I/O error, and root deletion is still attempted then.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }
                }
                root.delete();
            } else {
                root.delete();
            }
        } else {
            root.delete();
        }
    }

    public static File getOrCreateDir(String dir) {
        if (dir == null) {
            dir = "";
        }
        Context appContext = AppContextHolder.getAppContext();
        File appCacheDir = null;
        // External storage is used only when mounted; if the folder cannot be created there, the
        // internal cache is used below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = new File(getExternalCacheDir(), dir);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        if (appCacheDir == null || !appCacheDir.exists()) {
            // The internal cache folder is the fallback whenever the external folder is missing
            // after the attempt.
            appCacheDir = new File(appContext.getCacheDir(), dir);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        return appCacheDir;
    }

    public static String getDirPath(String dir) {
        return getAppSubDir(dir).getAbsolutePath();
    }

    public static String getFilePath(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File parentDir = getAppSubDir(dir);
        File file = new File(parentDir, fileName);
        return file.getAbsolutePath();
    }

    public static File getFilesSubDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            dir = "";
        }
        Context appContext = AppContextHolder.getAppContext();
        // Lives under the internal files folder rather than the cache, so clearCacheDirs never
        // touches it.
        File parent = new File(appContext.getFilesDir(), dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent;
    }

    /**
     * The file of that name in the app's internal cache directory; the file itself is not created.
     */
    public static File getOwnCacheDirectory(String fileName) {
        return new File(AppContextHolder.getAppContext().getCacheDir(), fileName == null ? "" : fileName);
    }

    /**
     * 选择app目录，根据是否ExternalStorage自动选择
     * @return file
     */

    public static File getAppDir() {
        return getAppSubDir("");
    }

    public static File getAppSubDir(String dir) {
        if (dir == null) {
            dir = "";
        }

        // Everything sits under a fixed subfolder. For example, "screenshot" resolves to <cache
        // root>/quanoto/screenshot.
        return getOrCreateDir("quanoto" + File.separator + dir);
    }

    public static String getScreenshotPath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // For example, "shot1" resolves to the app folder's screenshot/shot1.jpg, and that folder
        // is created if needed.
        return getAppSubDir("screenshot").getAbsolutePath() + File.separator + fileName + ".jpg";
    }

    public static void clearCache(Context app) {
        // The context is not used; the call deletes the same tree as clearCacheDirs.
        clearCacheDirs();
    }

    public static File getExternalCacheDir() {
        return AppGlobals.getAppContext().getExternalCacheDir();
    }

    @SuppressWarnings("SameReturnValue")
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    @Deprecated
    public static File getCacheDirectory(Context context) {
        // The context is not used; the result is the same folder as getAppDir.
        return getAppDir();
    }

    public static File getPublicPicturesDir() {
        // A subfolder of the public Pictures folder; it is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "quanoto");
    }
}
