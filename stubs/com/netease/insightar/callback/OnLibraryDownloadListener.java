// Stand-in for the engine-library download callback of the NetEase InsightAR SDK (com.netease.insightar).
package com.netease.insightar.callback;

public interface OnLibraryDownloadListener {

    void onLibDownloading(int progress);

    void onLibDownloadError(int errorCode);

    void onDownloadComplete();
}
