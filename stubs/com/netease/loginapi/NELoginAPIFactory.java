// Stand-in for the URS account SDK's old login API (com.netease.loginapi.NELoginAPIFactory), which
// trades a third-party token for a URS mobile token. There is no account server here: every
// exchange is refused (logged) and no session is ever made.
package com.netease.loginapi;

import android.os.Handler;
import android.util.Log;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.Collections;

public final class NELoginAPIFactory {
    private static final String TAG = "NELoginAPIFactory";
    private static final NELoginAPIFactory INSTANCE = new NELoginAPIFactory();

    private final Set<Handler> handlers = Collections.newSetFromMap(new WeakHashMap<Handler, Boolean>());

    private NELoginAPIFactory() {
    }

    /** A page's handler hears the answers of the requests (message "what" is the answer's code). */
    public void addHandler(Handler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** Asks URS to set this app up (its id and key); refused (401, init error): there is no server. */
    public void requestInitMobApp() {
        Log.w(TAG, "init refused (no account server)");
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(401);
        }
    }

    public static NELoginAPIFactory getInstance() {
        return INSTANCE;
    }

    public void requestExchangeMobToken(int target, String accessToken, String openId) {
        Log.w(TAG, "token exchange refused (no account server), target " + target);
    }

    public void requestExAlipayForMobToken(int target, String authCode) {
        Log.w(TAG, "Alipay token exchange refused (no account server), target " + target);
    }
}
