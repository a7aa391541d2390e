// Stand-in for the NetEase InsightAR SDK's player callback (com.netease.insightar): tracking state, scene messages
// and errors of the AR player.
package com.netease.insightar.callback;

import com.netease.insightar.ar.InsightARMessage;

public interface OnInsightARCallback {

    void onTracking(int state);

    void on3DEventMessage(InsightARMessage message);

    void onARError(int errorCode, String message);
}
