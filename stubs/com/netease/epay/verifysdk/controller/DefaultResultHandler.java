// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.controller;

import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.core.SessionManager;
import com.netease.epay.verifysdk.core.event.EventCenter;

/** A page's result when no business of its own runs: kept for the app and handed to the running verification. */
public final class DefaultResultHandler {

    private DefaultResultHandler() {
    }

    public static void handleResult(String code, String msg, Object obj) {
        SessionManager.result = obj;
        EventCenter.get(CallbackEvent.class).onCallback(code, msg);
    }
}
