/*
 * Turns the text of a POST reply into one ApiCallback call: the "body" object when "code" is 1,
 * otherwise that code and the "msg" string.
 */
package com.quanoto.common.network;

import com.android.volley.Response;

class PostResponseListener implements Response.Listener<String> {

    final ApiClient client;
    final ApiClient.ApiCallback callback;

    PostResponseListener(ApiClient client, ApiClient.ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // 将字符串转为JSONObject
        if (callback != null) {
            org.json.JSONObject body;
            // Invalid JSON or a missing "code", "msg" or "body" all go to the catch and report
            // -90002 with the parse error text.
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);

                int code = jsonObject.getInt("code");
                if (code == 1) {
                    body = jsonObject.getJSONObject("body");
                } else {
                    String description = jsonObject.getString("msg");
                    callback.onError(code, description);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(-90002, ApiClient.parseErrorMessage);
                return;
            }
            // Outside the try, so an exception thrown inside onSuccess is not turned into a parse
            // error.
            callback.onSuccess(body);
        }
    }
}
