/*
 * Describes one download request: its URL, destination, listener, optional expected size and a
 * cancel flag. The temp path is the save path plus the URL's MD5, so requests with the same URL
 * and save path get the same temp name. cancel only marks the info and notifies its own listener,
 * and the wrapper then stops delivering callbacks for it.
 */
package com.qiyukf.basesdk.net.http.download;

import com.qiyukf.basesdk.utils.string.MD5;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpDownloadInfo {

    private String url;

    private String savePath;

    private String tempPath;

    private long fileSize; // 文件大小，可能为0

    private HttpDownloadListener listener;

    /**
     * Once set, this flag is never cleared.
     */
    private boolean canceled = false;

    static {
        ReportUtil.addClassCallTime(-768324056);
    }

    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener, long fileSize) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
        this.fileSize = fileSize;
        // 临时下载文件名为保存路径加上url的md5
        tempPath = savePath + "@url#" + MD5.getStringMD5(url);
    }

    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener) {
        // A size of 0 means the expected size is unknown.
        this(url, savePath, listener, 0);
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * The flag is set before onCancel runs, so the listener already sees canceled() as true; the
     * callback runs on the caller's thread.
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

    public HttpDownloadListener getListener() {
        return listener;
    }
}
