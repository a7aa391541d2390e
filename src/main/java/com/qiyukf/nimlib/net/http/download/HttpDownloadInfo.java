/*
 * Describes one download request: its URL, destination path, expected size, listener, and a cancel
 * flag that dispatch checks before each callback.
 */
package com.qiyukf.nimlib.net.http.download;

import com.qiyukf.nimlib.util.string.MD5;

public class HttpDownloadInfo {
    private String url;

    private String savePath;

    private String tempPath;

    private long fileSize;

    private HttpDownloadListener listener;

    private boolean canceled = false;

    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener) {
        this(url, savePath, listener, 0);
    }

    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener, long fileSize) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
        this.fileSize = fileSize;

        // The temp path is the save path plus a marker and the URL's MD5, so different URLs saving
        // to one path get distinct temp files.
        this.tempPath = savePath + "@url#" + MD5.getStringMD5(url);
    }

    /**
     * Sets the flag first, so later dispatched callbacks skip this request, then notifies the
     * listener on every call.
     */
    public void cancel() {
        canceled = true;
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public boolean canceled() {
        return canceled;
    }

    public long getFileSize() {
        return fileSize;
    }

    public HttpDownloadListener getListener() {
        return listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getUrl() {
        return url;
    }
}
