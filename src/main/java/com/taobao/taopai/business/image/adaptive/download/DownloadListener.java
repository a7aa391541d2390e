/*
 * Callback that receives the outcome of one url's download.
 */
package com.taobao.taopai.business.image.adaptive.download;

public interface DownloadListener {

    void onDownloadFinish(String url, String filePath);

    void onDownloadError(String url, String errMsg);
}
