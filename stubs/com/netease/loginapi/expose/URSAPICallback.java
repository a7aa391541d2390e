// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
package com.netease.loginapi.expose;

public interface URSAPICallback {

    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int errorCode, Object message, Object tag);
}
