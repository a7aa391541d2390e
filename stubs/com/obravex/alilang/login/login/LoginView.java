// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import com.obravex.alilang.login.LoginCallbacks;

/** The login page as its presenter sees it. */
public interface LoginView extends LoginCallbacks.EvnelorCallback {
    void onError(int code, String msg);

    void onGetOneStepLoginSessionFailed(int code, String msg);

    void onOneStepLoginError(int code, String msg);

    void onSuccess();

    void launchSecondAuthPage(String publicKey, boolean remindTokenLogin);

    void launchPublicAccountPage();
}
