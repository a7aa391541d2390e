// Stand-in for the material update-state callback of the NetEase InsightAR SDK (com.netease.insightar).
package com.netease.insightar.callback;

public interface OnGetUpdateStateListener {

    void onGetUpdateStateSuccess(boolean isNewResource);

    void onGetUpdateTimeError(int errorCode);
}
