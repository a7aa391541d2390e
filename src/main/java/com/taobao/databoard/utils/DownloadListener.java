/*
 * Callback pair for a URL fetch: it receives the body text on success, or an error code and
 * message on failure.
 */
package com.taobao.databoard.utils;

public interface DownloadListener {
    void onDownloadFinish(String url, String jsStr);

    void onDownloadError(String url, int errCode, String errMsg);
}
