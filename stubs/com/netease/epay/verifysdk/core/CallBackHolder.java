// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core;

import com.netease.epay.verifysdk.core.event.EventCenter;
import com.netease.epay.verifysdk.flow.VerifyResultEvent;
import com.netease.epay.verifysdk.open.CallBack;

/**
 * The app's callback of the verification now running (one at a time): it gets the final result, with what
 * the verification produced (the face check's token, or the scanned card) when it passed.
 */
public final class CallBackHolder {

    private static CallBack callBack;

    private static final VerifyResultEvent RESULT = new VerifyResultEvent() {
        @Override
        public void onResult(String code, String msg) {
            CallBack cb = callBack;
            if (cb != null) {
                Object data = SessionManager.faceDetectToken != null ? SessionManager.faceDetectToken : SessionManager.result;
                cb.onResult(code, msg, "000000".equals(code) ? data : null);
            }
        }
    };

    static {
        EventCenter.register(VerifyResultEvent.class, RESULT);
    }

    private CallBackHolder() {
    }

    public static void set(CallBack cb) {
        callBack = cb;
    }
}
