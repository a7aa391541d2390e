/*
 * Pairs a downloader with the last progress value reported for it; updateProgress overwrites that
 * value and keeps no history.
 */
package com.qiyukf.basesdk.net.http.download;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpDownloadState {
    public HTTPDownload downloader;
    public long progress;

    static {
        ReportUtil.addClassCallTime(1961167447);
    }

    public HttpDownloadState(HTTPDownload downloader) {
        this.downloader = downloader;
    }

    public void updateProgress(long progress) {
        this.progress = progress;
    }
}
