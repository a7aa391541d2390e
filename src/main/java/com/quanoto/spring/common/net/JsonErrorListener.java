package com.quanoto.spring.common.net;

import com.android.volley.VolleyError;
import com.android.volley.m;

class JsonErrorListener implements m.a_2 {
    final HttpRequests owner;

    JsonErrorListener(HttpRequests owner) {
        this.owner = owner;
    }

    /**
     * When a server response exists, its values go to onError as code and text. Otherwise the code
     * is -90006. Only one delivery happens.
     */
    @Override
    public void a(VolleyError error) {
        if (owner.errorCallback != null) {
            if (error.networkResponse != null) {
                owner.errorCallback.onError(error.networkResponse.a, new String(error.networkResponse.b));
            } else {
                owner.errorCallback.onError(-90006, HttpRequests.networkErrorText);
            }
            owner.errorCallback = null;
        }
    }
}
