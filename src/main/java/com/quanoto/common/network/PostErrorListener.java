/*
 * Reports any Volley failure of a POST request as code -90006 with the network error text,
 * whatever the error holds. It does nothing without a callback.
 */
package com.quanoto.common.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostErrorListener implements Response.ErrorListener {

    final ApiClient client;
    final ApiClient.ApiCallback callback;

    PostErrorListener(ApiClient client, ApiClient.ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(-90006, ApiClient.networkErrorMessage);
        }
    }
}
