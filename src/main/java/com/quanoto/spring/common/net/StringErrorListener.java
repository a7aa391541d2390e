/*
 * Turns any Volley error for getString4 into onFailure("Failure"), whether or not a response
 * arrived, so no status or body reaches the caller.
 */
package com.quanoto.spring.common.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class StringErrorListener implements Response.ErrorListener {
    final HttpRequests owner;
    final HttpRequests.StringCallback callback;

    StringErrorListener(HttpRequests owner, HttpRequests.StringCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            if (error.networkResponse != null) {
                callback.onFailure("Failure");
            } else {
                callback.onFailure("Failure");
            }
        }

    }
}
