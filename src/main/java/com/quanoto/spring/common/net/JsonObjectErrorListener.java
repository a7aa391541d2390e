package com.quanoto.spring.common.net;

import com.android.volley.VolleyError;
import com.android.volley.m;

class JsonObjectErrorListener implements m.a_2 {
    final HttpRequests owner;

    JsonObjectErrorListener(HttpRequests owner) {
        this.owner = owner;
    }

    /**
     * When a server response exists, its values go to onError as code and text. Otherwise the code
     * is -90006. Only one delivery happens.
     */
    @Override
    public void a(VolleyError error) {
        if (owner.responseCallback != null) {
            if (error.networkResponse != null) {
                owner.responseCallback.onError(error.networkResponse.a, new String(error.networkResponse.b));
            } else {
                owner.responseCallback.onError(-90006, HttpRequests.networkErrorText);
            }
            owner.responseCallback = null;
        }
    }
}
