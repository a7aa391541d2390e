// Stand-in for a request of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request) to the
// Taobao gateway: subscribe the user to a mini app's service notices of a scene. The server can't be had
// here; the kit's client answers with the network error.
package com.alibaba.triver.ebiz.request.subscription;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class SubscriptionClient extends AsyncRequestClient<SubscriptionClient.SubscriptionParams, JSONObject, JSONObject> {

    public SubscriptionClient(SubscriptionParams params, CommonListener<JSONObject, JSONObject> listener) {
        super(params, listener);
    }

    /** The mini app and the scene of its notices. */
    public static class SubscriptionParams {
        public String appId;
        public String scene;

        public SubscriptionParams(String appId, String scene) {
            this.appId = appId;
            this.scene = scene;
        }
    }
}
