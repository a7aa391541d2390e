/*
 * Parses a string reply as the code/msg/body envelope, reports it once to errorCallback, then
 * clears the field.
 */
package com.quanoto.spring.common.net;

import com.android.volley.Response;

class JsonResponseListener implements Response.Listener<String> {
    final HttpRequests owner;

    JsonResponseListener(HttpRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        if (owner.errorCallback != null) {
            try {
                org.json.JSONObject jo = new org.json.JSONObject(response);
                int code = jo.getInt("code");
                // Example: {"code":0,"body":{"id":1}} gives onSuccess({"id":1}), and
                // {"code":-3,"msg":"x"} gives onError(-3, "x").
                if (code >= 0) {
                    owner.errorCallback.onSuccess(jo.optJSONObject("body"));
                } else {
                    // optString gives an empty string when msg is absent, so only bad JSON text or
                    // a missing code leads to -90002.
                    owner.errorCallback.onError(code, jo.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.errorCallback.onError(-90002, HttpRequests.parseErrorText);
            }
            owner.errorCallback = null;
        }
    }
}
