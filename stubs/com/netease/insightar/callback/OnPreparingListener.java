// Stand-in for the material-preparation callback of the NetEase InsightAR SDK (com.netease.insightar).
package com.netease.insightar.callback;

public interface OnPreparingListener {

    void onMaterialPrepared(String event);

    void onMaterialDownloadProgress(String event, int progress);

    void onMaterialGetError(String event, int errorCode);
}
