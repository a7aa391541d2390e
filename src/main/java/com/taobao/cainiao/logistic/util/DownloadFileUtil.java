/*
 * Resolves a JS bundle URL to a local directory under the app's files/logistic_detail_zip folder,
 * named by the URL's __md__ parameter and the MD5 of the whole URL, and reports that directory to
 * a listener. If the expected temp file already exists, the directory is reported at once.
 * Otherwise the bundle's folder is deleted and a download starts through DownloadFileManager.
 * Success or failure comes back through the same listener, with null meaning failure.
 */
package com.taobao.cainiao.logistic.util;

import android.text.TextUtils;

import com.taobao.cainiao.logistic.util.download.DownloadFileManager;
import com.taobao.cainiao.logistic.util.download.FileDownloadListener;
import com.taobao.cainiao.logistic.util.download.UrlParamUtil;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.util.FileUtils;
import com.taobao.cainiao.util.MD5Util;

import java.io.File;
import java.util.Map;

public class DownloadFileUtil {

    /**
     * Computed at class initialization, so CNServiceManager must already hold the application
     * context when this class is first used.
     */
    private static final String JS_FILE_DIR = CNServiceManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "logistic_detail_zip" + File.separator;

    public interface LoadJsFileResultListener {

        void loadResult(String filePath);

    }

    /**
     * 功能描述：加载js文件，本地不存在时从服务器下载，失败时回调null
     */
    public static void loadJsFile(String downloadUrl, final LoadJsFileResultListener resultListener) {
        if (TextUtils.isEmpty(downloadUrl)) {
            handleResult(resultListener, null);
            return;
        }
        // getFileDir creates the directory as a side effect, even when the file turns out to be
        // cached.
        final String downloadFilePath = getFileDir(downloadUrl);

        final String moduleFilePath = getFilePath(downloadUrl);
        // The cache check looks for the temp file, but the path reported to the listener is its
        // directory.
        if(isFileExist(moduleFilePath)){
            handleResult(resultListener, downloadFilePath);
            return;
        }

        //删除老版本
        clearModelJsDirectory(downloadUrl);
        // Deleting the bundle folder also removes hash folders of other URLs with the same __md__;
        // with no __md__, nothing is deleted. On success the directory itself must exist for its
        // path to be reported.
        DownloadFileManager.getInstance().downloadFile(downloadUrl, new FileDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (isFileExist(downloadFilePath)) {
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

    private static void handleResult(LoadJsFileResultListener resultListener, String downloadFilePath) {
        if (resultListener != null) {
            resultListener.loadResult(downloadFilePath);
        }
    }

    /**
     * Any exception while checking, such as a null path, is treated as a missing file.
     */
    private static boolean isFileExist(String filePath) {
        try {
            if (new File(filePath).exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getFilePath(String downloadUrl) {
        // Example: with __md__=abc and a parsed suffix of zip, the file is <root>/abc/<md5 of
        // url>/temp.zip.
        return getFileDir(downloadUrl) + "temp" + "." + getBundleType(downloadUrl);
    }

    private static String getBundleFolderFromUrl(String downloadUrl) {
        return MD5Util.getMD5Value(downloadUrl);
    }

    public static String getFileDir(String downloadUrl) {
        String dir = JS_FILE_DIR + getBundleName(downloadUrl) + File.separator + getBundleFolderFromUrl(downloadUrl) + File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir;
    }

    public static String getBundleName(String downloadUrl) {
        Map<String, String> params = UrlParamUtil.saxURLRequest(downloadUrl);
        if (params.containsKey("__md__")) {
            return params.get("__md__");
        }
        // Without __md__ the bundle name is empty, so the hash folder sits in an empty path
        // segment directly under the root.
        return "";
    }

    public static String getBundleType(String downloadUrl) {
        return UrlParamUtil.parseSuffix(downloadUrl);
    }

    private static boolean clearModelJsDirectory(String url) {
        String bundleName = getBundleName(url);
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        String modelDir = JS_FILE_DIR + bundleName + File.separator;

        boolean isSuccess = FileUtils.deleteDirectory(modelDir);
        return isSuccess;
    }

}
