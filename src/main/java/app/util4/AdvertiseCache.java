/*
 * Maps an ad URL to a file in the app cache directory and checks whether that file exists. In
 * debug builds with the capture preference on, it also writes text content to a timestamped JSON
 * file on a background task. The path depends only on the URL's hashCode, so two URLs with equal
 * hash codes share one cache file.
 */
package app.util4;

import task.RunnableTask;

import android.text.TextUtils;

import app.util.PreferenceUtils;
import app.util.StorageUtils2;
import app.util.TimeUtils2;

import task.TaskExecutor;
import task.TaskRunnable;

import config.AppConfig2;
import app.util.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;

public class AdvertiseCache {

    /**
     * 判断广告缓存文件是否存在
     */
    public static boolean hasAdvertiseFile(String url) {
        String path = getAdvertisePath(url);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.exists();
    }

    /**
     * 获取广告的缓存路径
     */
    public static String getAdvertisePath(String url) {

        // A null or empty URL yields null, which hasAdvertiseFile treats as no file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File cacheDir = StorageUtils2.getCacheDirectory(AppContextHolder.context);
        String path = cacheDir.getAbsolutePath() + File.separator + "advertise";
        File file = new File(path);
        // Calling this creates the subdirectory as a side effect, even when reached through
        // hasAdvertiseFile.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // If the subdirectory cannot be created, the file goes straight in the cache
                // directory, so one URL can map to different paths depending on whether creation
                // succeeded.
                return cacheDir.getAbsolutePath() + File.separator + url.hashCode();
            }
        }
        // For a URL whose hashCode is -42 the path ends in advertise/-42.
        path = file.getAbsolutePath() + File.separator + url.hashCode();
        return path;
    }

    public static void saveDebugData(String content, String prefix) {
        if (AppConfig2.getInstance().debug && PreferenceUtils.getBoolean("debug_home_data_capture_switch", false)) {
            File file = new File(StorageUtils2.getDirPath("home"));
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name has second resolution: if a file for this prefix and second is already on
            // disk, it is left as is and the new content is dropped.
            String time = TimeUtils2.formatWithPattern(System.currentTimeMillis(), "MM_dd_HH_mm_ss");
            File targetFile = new File(file, prefix + time + ".json");
            if (!targetFile.exists()) {
                TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                    @Override
                    public void run() {
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(targetFile);
                            // Content is encoded with the platform default charset.
                            os.write(content.getBytes());
                            os.close();
                        } catch (Throwable e) {
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } catch (Exception e1) {
                            }
                        } finally {
                            try {
                                os.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }, null));
            }
        }
    }
}
