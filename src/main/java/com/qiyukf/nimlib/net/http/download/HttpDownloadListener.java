/*
 * Per-request callbacks, each receiving the HttpDownloadInfo it concerns, for start, length,
 * progress, success, failure and cancellation.
 */
package com.qiyukf.nimlib.net.http.download;

public interface HttpDownloadListener {


    void onFail(HttpDownloadInfo downloadInfo, String reason);


    void onGetLength(HttpDownloadInfo downloadInfo, long length);


    void onOK(HttpDownloadInfo downloadInfo);


    void onProgress(HttpDownloadInfo downloadInfo, long length);


    void onStart(HttpDownloadInfo downloadInfo);


    void onCancel(HttpDownloadInfo downloadInfo);
}
