/*
 * Reports a failed thumbnail load. With an HTTP response, it passes the status code and the body
 * text decoded with the platform charset. Without one, as on a timeout, it passes code 0 and a
 * null message.
 */
package com.quanoto.common.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {

    final ApiClient client;
    final ApiClient.ApiCallback callback;

    ImageErrorListener(ApiClient client, ApiClient.ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            if (error.networkResponse != null) {
                callback.onError(error.networkResponse.statusCode, new String(error.networkResponse.data));
            } else {
                callback.onError(0, null);
            }
        }
    }
}
