// Stand-in for the URS SDK's request builder (com.netease.loginapi.http), used by the third-party
// sign-ins to trade a code for a token. There is no sign-in server here: a request answers on the
// main thread with an error, so no session is made.
package com.netease.loginapi.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpMethod;

public final class URSHttp {
    private URSHttp() {
    }

    public static AsyncCommsBuilder async(AsyncHttpComms.AsyncCommsCallback callback) {
        return new AsyncCommsBuilder(callback);
    }

    public static class HttpCommsBuilder<B extends HttpCommsBuilder<B, R>, R> {
        ResponseReader reader;

        @SuppressWarnings("unchecked")
        public B setResponseReader(ResponseReader reader) {
            this.reader = reader;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B clearConditions() {
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B wantString() {
            return (B) this;
        }
    }

    public static class AsyncCommsBuilder extends HttpCommsBuilder<AsyncCommsBuilder, Void> {
        private final AsyncHttpComms.AsyncCommsCallback callback;

        AsyncCommsBuilder(AsyncHttpComms.AsyncCommsCallback callback) {
            this.callback = callback;
        }

        public void request(HttpMethod method, final String url, Object params) {
            if (callback == null) {
                return;
            }
            final AsyncCommsBuilder builder = this;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(URSException.ofBisuness(-1, "sign-in server unavailable: " + url),
                            builder, -1, null);
                }
            });
        }
    }
}
