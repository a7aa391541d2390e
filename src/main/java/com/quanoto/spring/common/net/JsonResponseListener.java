package com.quanoto.spring.common.net;

import com.android.volley.m;

class JsonResponseListener implements m.b<String> {
    final HttpRequests owner;

    JsonResponseListener(HttpRequests owner) {
        this.owner = owner;
    }

    /**
     * A non-negative "code" counts as success and hands on "body". A negative one is passed as the
     * error code with "msg". Unparsable text gives -90002.
     */
    @Override
    public void a(String response) {
        if (owner.errorCallback != null) {
            try {
                org.json.b jo = new org.json.b(response);
                int code = jo.d("code");
                if (code >= 0) {
                    owner.errorCallback.onSuccess(jo.p("body"));
                } else {
                    owner.errorCallback.onError(code, jo.r("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.errorCallback.onError(-90002, HttpRequests.parseErrorText);
            }
            owner.errorCallback = null;
        }
    }
}
