/*
 * Callbacks one download reports per URL: start, content length, progress status, success,
 * failure, or a thrown error.
 */
package com.qiyukf.nimlib.net.http.download;

public interface DownloadListener {


    void onFail(String url, String reason);


    void onFault(String url, Throwable e);


    void onGetContentLength(String url, long length);


    void onOK(String url);


    void onStart(String url);


    void onStatus(String url, long status);
}
