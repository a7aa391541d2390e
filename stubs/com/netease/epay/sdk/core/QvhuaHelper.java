// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Holds the callback of the credit ("Qvhua") entry of the SDK, which takes failed results when one is
 * registered. Nothing in this app registers one.
 */
public final class QvhuaHelper {

    private static QvhuaHelper instance;
    private EpayCallBack callBack;

    private QvhuaHelper() {
    }

    public static synchronized QvhuaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QvhuaHelper();
        }
        return instance;
    }

    public boolean haveCallBack() {
        return callBack != null;
    }

    public void returnCallBackExit(EpayEvent event) {
        EpayCallBack cb = callBack;
        callBack = null;
        if (cb != null) {
            cb.result(event);
        }
    }
}
