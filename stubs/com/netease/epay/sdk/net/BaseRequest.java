// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.net;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * A request of the add-card line: its parameters (with the SDK's common fields when asked), sent through the
 * SDK's client, whose answer (here always a failure: there is no server) goes to the listener.
 */
public class BaseRequest {

    private final JSONObject params;
    private final boolean isHome;
    protected FragmentActivity activity;

    public BaseRequest(boolean withCommonFields, boolean isHome) {
        this.params = withCommonFields ? new JsonBuilder().build() : new JSONObject();
        this.isHome = isHome;
    }

    public void addParam(String key, Object value) {
        LogicUtil.jsonPut(params, key, value);
    }

    public void startRequest(String url, final IOnResponseListener listener) {
        HttpClient.startRequest(url, params, isHome, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                NewBaseResponse<Object> response = new NewBaseResponse<>("000000", null);
                response.result = result;
                listener.onResponse(response);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                listener.onResponse(response);
                return true;
            }
        });
    }
}
