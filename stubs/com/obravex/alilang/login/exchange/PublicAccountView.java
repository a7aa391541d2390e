// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.exchange;

import com.obravex.alilang.login.LoginCallbacks;

import java.util.List;

/** The public-account page as its presenter sees it. */
public interface PublicAccountView extends LoginCallbacks.EvnelorCallback {
    void onGetAccountSuccess(List<PublicAccount> accounts);

    void onGetAccountError(int errorCode, String errMsg);

    void onExchangeAccountSuccess();

    void onExChangeAccountError(int errorCode, String errMsg);
}
