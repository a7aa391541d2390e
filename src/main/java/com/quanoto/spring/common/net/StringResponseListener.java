/*
 * Reads a getString4 reply as a yes/no flag: a body equal to "true" in any letter case gives
 * onSuccess("Success"), and anything else gives onFailure("Failure").
 */
package com.quanoto.spring.common.net;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener<String> {
    final HttpRequests owner;
    final HttpRequests.StringCallback callback;

    StringResponseListener(HttpRequests owner, HttpRequests.StringCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse( String response) {
        // With a null callback the reply is ignored.
        if (callback != null) {
            if(response.equalsIgnoreCase("true"))
            {
                callback.onSuccess("Success");
            }else{
                callback.onFailure("Failure");
            }
        }
    }
}
