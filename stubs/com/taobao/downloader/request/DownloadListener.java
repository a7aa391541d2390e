// Stand-in for the file downloader SDK of Taobao (com.taobao.downloader). Nothing is downloaded
// in this build: every item ends with an error and the request with onFinish(false).
package com.taobao.downloader.request;

public interface DownloadListener {

    /** Lets the download go on when the network is limited. */
    interface NetworkLimitCallback {
        void hasChangeParam(boolean changed);
    }

    default void onDownloadProgress(int progress) {
    }

    default void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    default void onDownloadFinish(String url, String filePath) {
    }

    default void onDownloadStateChange(String url, boolean isDownloading) {
    }

    default void onFinish(boolean allSucceeded) {
    }

    default void onNetworkLimit(int unfinished, Param param, NetworkLimitCallback callback) {
    }
}
