/*
 * Forwards each AR player callback to the doll page's method of the same name. It holds the page
 * through a weak reference, so this listener does not keep a finished page in memory.
 */
package com.quanoto.modules.arinsight.listener;

import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.callback.OnInsightARCallback;
import com.quanoto.modules.arinsight.ArClipDollActivity;

import java.lang.ref.WeakReference;

/**
 * Hands the AR player's tracking state, scene messages and errors to the doll page.
 */
public class ArInsightListener implements OnInsightARCallback {

    private final WeakReference<ArClipDollActivity> mActivity;

    public ArInsightListener(ArClipDollActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onTracking(int state) {
        ArClipDollActivity activity = mActivity.get();
        // Once the page has been collected, the callback is dropped without notice. The other two
        // callbacks do the same.
        if (activity != null) {
            activity.onTracking(state);
        }
    }

    @Override
    public void on3DEventMessage(InsightARMessage message) {
        ArClipDollActivity activity = mActivity.get();
        if (activity != null) {
            activity.on3DEventMessage(message);
        }
    }

    @Override
    public void onARError(int errorCode, String message) {
        ArClipDollActivity activity = mActivity.get();
        if (activity != null) {
            activity.onARError(errorCode, message);
        }
    }
}
