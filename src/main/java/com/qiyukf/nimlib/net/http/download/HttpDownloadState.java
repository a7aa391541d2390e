/*
 * Holds a downloader together with the last progress value passed to updateProgress.
 */
package com.qiyukf.nimlib.net.http.download;

class HttpDownloadState {
    long progress;
    HTTPDownload downloader;

    HttpDownloadState(HTTPDownload downloader) {
        this.downloader = downloader;
    }

    void updateProgress(long progress) {
        this.progress = progress;
    }
}
