// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.utils;

import com.obravex.alilang.login.LoginCallbacks;

/** The flow's outcome as its pages report it, handed on to the result dispatcher. */
public final class TrackUtil {
    private TrackUtil() {
    }

    public static void onError(int code) {
        LoginResultDispatcher.onError(code);
    }

    public static void onSuccess(LoginCallbacks.EvnelorCallback page) {
        LoginResultDispatcher.onLoginSuccess(page);
    }
}
