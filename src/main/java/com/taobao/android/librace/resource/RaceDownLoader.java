/*
 * Downloads a resource for native code and hands the result back through a native callback
 * pointer. doRaceDownload makes a private instance, whose download queues one item with the shared
 * Downloader, stored in the cache directory under the MD5 of its URL, and relays per-item finish
 * or error to a DownLoadListener. That listener then passes the file path, or an empty string on
 * error, to RaceResourceManager.runCallBackFunc. isExistZipCacheFile looks for the folder
 * UnZipManager.doUnZipFile extracts into.
 */
package com.taobao.android.librace.resource;

import android.util.Log;

import com.taobao.android.pissarro.util.MD5Utils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class RaceDownLoader {
    /**
     * callBackFuncPtr is never read here; it is handed back unchanged to runCallBackFunc on both
     * the finish and the error path.
     */
    public static void doRaceDownload(String url, final String cacheDir, final long callBackFuncPtr) {

        RaceDownLoader toolbox = new RaceDownLoader();

        toolbox.download(url, cacheDir, new DownLoadListener() {
            @Override
            public void onDownloadFinish(String url, String filepath) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, filepath);
            }

            @Override
            public void onDownloadError(String url, String msg) {
                // An empty path is how native code learns of failure, the same signal UnZipManager
                // sends when extraction fails.
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                Log.e("RaceDownLoader", "onDownloadError :" + url + " " + msg);
            }
        });
    }

    /**
     * Returns cacheDir/race_res/<MD5 of url> if it exists, else an empty string; this is the
     * folder doUnZipFile extracts into, so only its existence is checked, not its contents.
     */
    public static String isExistZipCacheFile(String url, String cacheDir) {
        String cacheFileDir = cacheDir + "/race_res/" + MD5Utils.encrypt(url);
        File file = new File(cacheFileDir);
        if (file.exists()) {
            return cacheFileDir;
        }

        return "";
    }

    public void download(String url, String cacheDir, final DownLoadListener listener) {
        final DownloadRequest request = new DownloadRequest();

        File raceCacheDir  = new File(cacheDir);
        request.downloadParam.fileStorePath = raceCacheDir.getAbsolutePath();
        request.downloadParam.bizId = "pissarro";

        Item item = new Item();
        item.url = url;
        // The File serves only to take its name, which equals the MD5 string, so the download
        // lands at cacheDir/<MD5> rather than under race_res.
        File fileCacheFile = new File(raceCacheDir, MD5Utils.encrypt(url));
        item.name = fileCacheFile.getName();
        request.downloadList.add(item);

        // Only per-item error and finish reach the listener; progress, state changes, network
        // limits and the overall onFinish are ignored.
        Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onFinish(boolean allSucceeded) {
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                listener.onDownloadError(url, errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                listener.onDownloadFinish(url, filePath);
            }

            @Override
            public void onDownloadStateChange(String url, boolean isDownloading) {

            }

            @Override
            public void onNetworkLimit(int unfinished, Param param, NetworkLimitCallback callback) {

            }
        });
    }

    /**
     * Private so that only doRaceDownload creates instances.
     */
    private RaceDownLoader() {

    }
}
