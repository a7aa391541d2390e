// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk; its package is not served by the registry).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** The stand-in cannot reach the Weibo app: a share answers through the callback as failed. */
public class WbShareHandler {
    private final Activity activity;
    private boolean registered;
    private boolean pendingFail;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pendingFail = true;
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (pendingFail || !registered) {
            pendingFail = false;
            callback.onWbShareFail();
        } else {
            callback.onWbShareCancel();
        }
    }
}
