// Stand-in for the URS SDK's asynchronous request type (com.netease.loginapi.http).
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;

public final class AsyncHttpComms {
    private AsyncHttpComms() {
    }

    public interface AsyncCommsCallback {
        void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object extra);

        void onError(URSException exp, URSHttp.AsyncCommsBuilder builder, int code, Object extra);
    }
}
