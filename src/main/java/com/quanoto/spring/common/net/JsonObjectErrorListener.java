/*
 * Handles a failed JSON-body request the same way JsonErrorListener handles a string request, but
 * reads and clears responseCallback.
 */
package com.quanoto.spring.common.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class JsonObjectErrorListener implements Response.ErrorListener {
    final HttpRequests owner;

    JsonObjectErrorListener(HttpRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.responseCallback != null) {
            if (error.networkResponse != null) {
                // Reports the status code with the raw error body text; with no response it
                // reports -90006 and the network error text.
                owner.responseCallback.onError(error.networkResponse.statusCode, new String(error.networkResponse.data));
            } else {
                owner.responseCallback.onError(-90006, HttpRequests.networkErrorText);
            }
            // Cleared so that a later answer on this instance does not reach this callback again.
            owner.responseCallback = null;
        }
    }
}
