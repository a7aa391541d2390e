// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.auth;

import com.obravex.alilang.login.LoginCallbacks;

/** The second-auth page as its presenter sees it. */
public interface AuthView extends LoginCallbacks.EvnelorCallback {
    void onAuthError(int errorCode, String msg, boolean isNeedReturn);

    void onAuthSuccess();

    void onSendSmsSuccess(String to, String prodCode);

    void onSendSmsError(int errorCode, String msg);
}
