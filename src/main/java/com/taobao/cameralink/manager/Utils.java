/*
 * Holds static helpers shared by the camera link: an Application set by a caller and read by
 * uploadCameraJPG, a main-thread runner, a test for asset URLs, a map comparison by JSON, and zip
 * extraction. It also uploads a camera picture and reads the key and address from the upload's
 * result. uploadCameraJPG returns null until setApplication has been given a usable value.
 */
package com.taobao.cameralink.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.resource.DefaultResourceManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import upload.sdk.task.UploadResult;
import upload.sdk.task.UploadTask;

/**
 * The camera link's helpers: the application, the main thread, unzipping resources and uploading
 * the pictures a graph takes.
 */
public class Utils {

    /**
     * The field is volatile, so a value set on one thread is seen by the others without locking.
     */
    private static volatile Application sApplication;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        // A null is ignored, so once the application is set it is never cleared here.
        if (application != null) {
            sApplication = application;
        }
    }

    public static void setApplication(Context context) {
        // Only a context whose application context is an Application is taken; anything else
        // leaves the stored value unchanged.
        if (context != null && context.getApplicationContext() instanceof Application) {
            sApplication = (Application) context.getApplicationContext();
        }
    }

    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static boolean isAssetsUrl(String url) {
        return url != null && (url.startsWith("assets://") || url.startsWith("file:///android_asset/"));
    }

    /** True when both maps hold the same keys with the same values (by the values' JSON). */
    public static boolean compareMap(Map<String, AbsCLDataModel> one, Map<String, AbsCLDataModel> other) {
        // This also covers both maps being null.
        if (one == other) {
            return true;
        }
        if (one == null || other == null || one.size() != other.size()) {
            return false;
        }
        for (Map.Entry<String, AbsCLDataModel> entry : one.entrySet()) {
            AbsCLDataModel value = entry.getValue();
            AbsCLDataModel otherValue = other.get(entry.getKey());
            if (value == otherValue) {
                continue;
            }
            // Values of different classes never match. Values of the same class match only when
            // their toJson texts are equal and not null, so two models that both give null JSON
            // count as different.
            if (value == null || otherValue == null || value.getClass() != otherValue.getClass()
                    || !TextUtils.equals(value.toJson(), otherValue.toJson()) || value.toJson() == null) {
                return false;
            }
        }
        return true;
    }

    /** Unzips the archive into the folder; false when it can't be read or written. */
    public static boolean unzipToFolder(String zipPath, String folder) {
        File target = new File(folder);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Each entry must resolve, once its path is made canonical, to the folder or
                // somewhere under it. An entry such as "../x" ends the whole unzip with false and
                // leaves the entries already written in place.
                if (!file.getCanonicalPath().equals(target.getCanonicalPath())
                        && !file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // This is needed for entries whose folders had no entry of their own earlier in
                // the archive.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any read or write error, a missing archive included, gives false.
            return false;
        }
    }

    public static String getDefaultUploadFileName() {
        return "cameralink_" + UUID.randomUUID();
    }

    /**
     * Saves a camera picture (scaled down so that its longer side is at most maxSize, when
     * positive) and hands it to the uploader under the folder dir. Null when it can't be saved.
     */
    public static UploadTask uploadCameraJPG(int cameraId, float maxSize, byte[] data, String name, String dir,
                                             UploadTask.Listener listener) throws Throwable {
        Application application = getApplication();
        if (data == null || application == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // For example, a 4000 x 3000 picture with maxSize 1280 gets ratio 0.32 and is scaled to
        // 1280 x 960. A maxSize of 0 or less keeps the full size.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longer > maxSize) {
            float ratio = maxSize / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        // The file goes into the app's cache folder under the given name and replaces any file of
        // that name. Errors while writing it are thrown, not turned into null.
        File file = new File(application.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, String> meta = new HashMap<>();
        meta.put("filename", name);
        meta.put("cameraId", String.valueOf(cameraId));
        UploadTask task = new UploadTask(dir, file.getPath(), "jpg", meta, listener);
        // The same folder, path, type and metadata go to both the task and the resource manager,
        // and the task is returned after it has been handed over.
        DefaultResourceManager.getInstance().uploadResouce(dir, file.getPath(), "jpg", meta, task);
        return task;
    }

    /** The server's key of the uploaded file ("ossObjectKey" of its answer), "" when there is none. */
    public static String getOssKey(UploadResult result) {
        if (result == null || !result.success || TextUtils.isEmpty(result.bizResult)) {
            return "";
        }
        try {
            // optString gives "" when the answer has no such key; text that isn't JSON also gives
            // "".
            return new JSONObject(result.bizResult).optString("ossObjectKey");
        } catch (Exception e) {
            return "";
        }
    }

    /** The uploaded picture's address, asking the server to turn it by its EXIF orientation. */
    public static String getUrlWithEXIFAutoRotation(UploadResult result) {
        if (result == null || !result.success || TextUtils.isEmpty(result.fileUrl)) {
            return "";
        }
        String url = result.fileUrl;
        // A URL that already carries the parameter comes back unchanged, so calling this twice is
        // harmless.
        if (url.contains("x-oss-process=style/auto-ori")) {
            return url;
        }
        // The parameter is joined with "&" when the URL already has a query and with "?"
        // otherwise, so "p.jpg" becomes "p.jpg?x-oss-process=style/auto-ori".
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=style/auto-ori";
    }
}
