// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core.callback;

import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.core.SessionManager;
import com.netease.epay.verifysdk.core.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a page's result goes, by the class of the page that waits for it (registered while that page runs).
 * With none registered the result goes to the running verification (what it produced kept for the app).
 */
public final class ResultDispatcher {

    public interface Callback {
        void onResult(String code, String msg);

        void onResult(String code, String msg, String data);
    }

    private static final Map<Class<?>, Callback> CALLBACKS = new HashMap<>();

    private static final Callback TO_VERIFICATION = new Callback() {
        @Override
        public void onResult(String code, String msg) {
            onResult(code, msg, null);
        }

        @Override
        public void onResult(String code, String msg, String data) {
            SessionManager.faceDetectToken = data;
            EventCenter.get(CallbackEvent.class).onCallback(code, msg);
        }
    };

    private ResultDispatcher() {
    }

    public static void register(Class<?> key, Callback callback) {
        CALLBACKS.put(key, callback);
    }

    public static void unregister(Class<?> key) {
        CALLBACKS.remove(key);
    }

    public static Callback getCallback(Class<?> key) {
        Callback callback = CALLBACKS.get(key);
        return callback != null ? callback : TO_VERIFICATION;
    }
}
