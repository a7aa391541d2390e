// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.network.api;

import com.obravex.alilang.login.network.ResponseEntity;

/** The answer of a request: the server's entity, or a failure with its code and text. */
public interface ResponseHandler {
    void onSuccess(ResponseEntity response);

    void onFailure(int code, String message);
}
