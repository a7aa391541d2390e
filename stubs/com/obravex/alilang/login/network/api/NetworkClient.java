// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.network.api;

import android.os.Handler;
import android.os.Looper;

/** Sends the SDK's requests to the AliLang server; with none, each is answered with an error. */
public class NetworkClient {

    public static final int CODE_NO_SERVER = -1;
    public static final String MESSAGE_NO_SERVER = "AliLang server unavailable";

    public void execute(NetworkRequest request, final ResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFailure(CODE_NO_SERVER, MESSAGE_NO_SERVER);
                }
            }
        });
    }

    public void sendRequest(NetworkRequest request, ResponseHandler handler) {
        execute(request, handler);
    }
}
