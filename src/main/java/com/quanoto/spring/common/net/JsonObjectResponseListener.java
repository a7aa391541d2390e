package com.quanoto.spring.common.net;

import com.android.volley.m;

class JsonObjectResponseListener implements m.b<org.json.b> {
    final HttpRequests owner;

    JsonObjectResponseListener(HttpRequests owner) {
        this.owner = owner;
    }

    /**
     * A non-negative "code" counts as success and hands on "body". A negative one is passed as the
     * error code with "msg". Any exception while reading gives -90002.
     */
    @Override
    public void a(org.json.b response) {
        if (owner.responseCallback != null) {
            try {
                int code = response.d("code");
                if (code >= 0) {
                    owner.responseCallback.onSuccess(response.p("body"));
                } else {
                    owner.responseCallback.onError(code, response.h("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.responseCallback.onError(-90002, HttpRequests.parseErrorText);
            }
            owner.responseCallback = null;
        }
    }
}
