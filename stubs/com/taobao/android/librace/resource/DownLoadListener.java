// Stand-in for the media engine SDK's download listener (com.taobao.android.librace.resource): told when a
// resource download finishes (its file path) or fails (its message).
package com.taobao.android.librace.resource;

public interface DownLoadListener {
    void onDownloadFinish(String url, String filepath);

    void onDownloadError(String url, String msg);
}
