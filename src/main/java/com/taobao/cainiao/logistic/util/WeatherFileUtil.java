/*
 * Resolves and caches downloaded weather assets under the app's files directory and reports their
 * local path. Each URL maps to JS_FILE_DIR/<bundle>/<md5 of url>/, where the bundle name comes
 * from the __md__ query parameter and the file type from __ft__. loadJsFile and loadLottie first
 * look for the expected file; if it is missing, they wipe the bundle folder, ask JsFileManager to
 * download it, and check again afterwards. The listener receives the path on success or null on
 * any failure, either during the call or later from a download callback.
 */
package com.taobao.cainiao.logistic.util;

import android.text.TextUtils;

import com.taobao.cainiao.logistic.util.download.FileDownloadListener;
import com.taobao.cainiao.logistic.util.download.JsFileManager;
import com.taobao.cainiao.logistic.util.download.UrlParamUtil;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.util.FileUtils;
import com.taobao.cainiao.util.MD5Util;

import java.io.File;
import java.util.Map;

public class WeatherFileUtil {
    /**
     * Built once when the class is loaded, so CNServiceManager must already provide the
     * application context when this class is first used.
     */
    private static final String JS_FILE_DIR;

    static {
        JS_FILE_DIR = CNServiceManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "logistic_detail_weather" + File.separator;
    }

    private static boolean clearModelJsDirectory(String url) {
        String bundleName = getBundleName(url);
        // With an empty name the path would be JS_FILE_DIR itself, so refusing here keeps a
        // deletion from removing every bundle.
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        // Removes the whole bundle folder, including the hash subfolders of other URLs that share
        // the same __md__ value.
        return FileUtils.deleteDirectory(JS_FILE_DIR + bundleName + File.separator);
    }

    public static String getBundleName(String url) {
        String ret = "";
        Map<String, String> params = UrlParamUtil.saxURLRequest(url);
        if (params.containsKey("__md__")) {
            ret = params.get("__md__");
        }
        // Values such as ".." or names containing a slash or backslash could point outside
        // JS_FILE_DIR, so they are replaced by an empty name.
        if (!isSinglePathSegment(ret)) {
            ret = "";
        }
        return ret;
    }

    private static boolean isSinglePathSegment(String name) {
        // A null value counts as acceptable and is passed through unchanged.
        if (name == null) {
            return true;
        }
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    public static String getBundleType(String url) {
        // Any URL without __ft__ is treated as a zip bundle.
        String ret = "zip";
        Map<String, String> params = UrlParamUtil.saxURLRequest(url);
        if (params.containsKey("__ft__")) {
            ret = params.get("__ft__");
        }
        return ret;
    }

    public static String getFileDir(String url) {
        // For a URL whose __md__ is sun, this gives JS_FILE_DIR/sun/<md5 of url>/; the directory
        // is created on demand, so every path getter built on this method has that side effect.
        String ret = JS_FILE_DIR + getBundleName(url) + File.separator + getBundleFolderFromUrl(url) + File.separator;
        File dirFile = new File(ret);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return ret;
    }

    public static String getFilePath(String url) {
        String jsFilePath = getJsFilePath(url);
        String zipFilePath = getZipFilePath(url);
        // Both paths are computed, which creates the directory, and then one is chosen; the
        // comparison is case-sensitive, so any type other than exactly zip selects the js path.
        return getBundleType(url).equals("zip") ? zipFilePath : jsFilePath;
    }

    public static String getLottieFilePath(String url) {
        // This is the same folder as getFileDir but without the trailing separator, which
        // isLottieFileExist adds itself.
        String ret = JS_FILE_DIR + getBundleName(url) + File.separator + getBundleFolderFromUrl(url);
        File dirFile = new File(ret);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return ret;
    }

    private static boolean isJsFileExist(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isLottieFileExist(String filePath, String url) {
        try {
            // The animation is expected as <bundle>.json inside the URL's hash folder.
            File file = new File(filePath + File.separator + getBundleName(url)+".json");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void loadJsFile(String url, final LoadJsFileResultListener resultListener) {
        if (TextUtils.isEmpty(url)) {
            handleResult(resultListener, null);
            return;
        }
        final String downloadFilePath = getJsFilePath(url);
        // A file already on disk is reused without contacting the network, and the listener fires
        // before this method returns.
        if (isJsFileExist(downloadFilePath)) {
            handleResult(resultListener, downloadFilePath);
            return;
        } else {
            clearModelJsDirectory(url);
        }
        JsFileManager.getInstance().downloadFile(url, new FileDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // A success report from the downloader is not enough on its own; the file must
                // actually exist at the expected path.
                if (isJsFileExist(downloadFilePath)) {
                    handleResult(resultListener, downloadFilePath);
                } else {
                    handleResult(resultListener, null);
                }
            }
            @Override
            public void onDownloadFailed() {
                handleResult(resultListener, null);
            }
        });
    }

    public static void loadLottie(final String url, final LoadJsFileResultListener resultListener) {
        if (TextUtils.isEmpty(url)) {
            handleResult(resultListener, null);
            return;
        }
        final String downloadFilePath = getLottieFilePath(url);
        if (isLottieFileExist(downloadFilePath,url)) {
            handleResult(resultListener, downloadFilePath);
            return;
        } else {
            clearModelJsDirectory(url);
        }
        JsFileManager.getInstance().downloadFile(url, new FileDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (isLottieFileExist(downloadFilePath, url)) {
                    handleResult(resultListener, downloadFilePath);
                } else {
                    handleResult(resultListener, null);
                }
            }
            @Override
            public void onDownloadFailed() {
                handleResult(resultListener, null);
            }
        });
    }

    private static String getBundleFolderFromUrl(String url) {
        return MD5Util.getMD5Value(url);
    }

    public static String getJsFilePath(String url) {
        return getFileDir(url) + getBundleName(url);
    }


    public static String getZipFilePath(String url) {
        return getFileDir(url) + "logistic_detail_weather.zip";
    }

    /**
     * Null-safe, so callers may pass no listener.
     */
    private static void handleResult(final LoadJsFileResultListener listener, final String filePath) {
        if (listener != null) {
            listener.loadResult(filePath);
        }
    }

    /**
     * filePath is null whenever the URL is empty, the download fails, or the expected file is
     * still absent afterwards.
     */
    public interface LoadJsFileResultListener {
        void loadResult(String filePath);
    }
}
