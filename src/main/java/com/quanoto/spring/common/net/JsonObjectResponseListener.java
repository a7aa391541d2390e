/*
 * Unpacks a JSON-body reply for responseCallback. A code of 0 or more is success with the body
 * object, and a negative code is a server refusal. A missing code or msg is a parse error.
 */
package com.quanoto.spring.common.net;

import com.android.volley.Response;

class JsonObjectResponseListener implements Response.Listener<org.json.JSONObject> {
    final HttpRequests owner;

    JsonObjectResponseListener(HttpRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(org.json.JSONObject response) {
        if (owner.responseCallback != null) {
            try {
                // getInt throws when code is absent or not a number, which leads to the catch and
                // -90002.
                int code = response.getInt("code");
                if (code >= 0) {
                    owner.responseCallback.onSuccess(response.optJSONObject("body"));
                } else if (owner.responseCallback instanceof HttpRequests.BodyErrorCallback) {
                    ((HttpRequests.BodyErrorCallback) owner.responseCallback).onError(code, response.getString("msg"),
                            response.optJSONObject("body"));
                } else {
                    owner.responseCallback.onError(code, response.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.responseCallback.onError(-90002, HttpRequests.parseErrorText);
            }
            owner.responseCallback = null;
        }
    }
}
