/*
 * Maps each url to a file named by the url's MD5 inside a fixed folder of the context's cache
 * directory, so repeated downloads of one url share one file. The download goes through the host
 * downloader, and its finish and error callbacks are forwarded to the caller's listener.
 */
package com.taobao.taopai.business.image.adaptive.download;

import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;

/**
 * Downloads through the host's file downloader (com.taobao.downloader) into the app's cache
 * folder, one file per url named by the url's MD5.
 */
public class DefaultDownloader implements Downloader {

    private static final String CACHE_FOLDER = "pissarro_download";

    @Override
    public File getCacheFile(Options options) {
        // The file's existence is not checked, so callers can test it before they download.
        File dir = new File(StorageUtils.getCacheDirectory(options.getContext()), CACHE_FOLDER);
        return new File(dir, MD5Utils.encrypt(options.getUrl()));
    }

    @Override
    public void download(Options options, final DownloadListener listener) {
        File cacheFile = getCacheFile(options);
        com.taobao.downloader.request.DownloadRequest request = new com.taobao.downloader.request.DownloadRequest();
        // Store folder and item name are set from the cache file, so the finished download lands
        // at getCacheFile's path.
        request.downloadParam.fileStorePath = cacheFile.getParentFile().getAbsolutePath();
        request.downloadParam.bizId = "pissarro";
        com.taobao.downloader.request.Item item = new com.taobao.downloader.request.Item();
        item.url = options.getUrl();
        item.name = cacheFile.getName();
        request.downloadList.add(item);

        com.taobao.downloader.Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                // The numeric error code is not passed on, only the url and the message.
                listener.onDownloadError(url, errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                listener.onDownloadFinish(url, filePath);
            }
        });
    }
}
