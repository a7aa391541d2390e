// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.utils;

import com.obravex.alilang.login.LoginCallbacks;
import com.obravex.alilang.login.log.LogHelper;

/** Ends the login flow: a success closes the page that reached it; an error is logged. */
public final class LoginResultDispatcher {
    private LoginResultDispatcher() {
    }

    public static void onError(int code) {
        LogHelper.logError();
    }

    public static void onLoginSuccess(LoginCallbacks.EvnelorCallback page) {
        page.finishLogin();
    }
}
