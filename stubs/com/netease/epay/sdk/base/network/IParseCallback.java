// Stand-in for the network part of the NetEase epay SDK (com.netease.epay.sdk.base.network), which the
// tree lacks; written from its callers. There is no payment server: no request is sent, and each one
// fails through the SDK's own failure handling (ResponseParser).
package com.netease.epay.sdk.base.network;

import android.support.v4.app.FragmentActivity;

import okhttp3.Request;

import org.json.JSONObject;

/** Turns a request's answer into the callback's calls (ResponseParser). */
public interface IParseCallback {

    <T> void parse(FragmentActivity activity, NewBaseResponse<T> response, Request okRequest, JSONObject params,
                   INetCallback<T> callback);

    void parseFailure(FragmentActivity activity, NewBaseResponse response, Request okRequest, JSONObject params,
                      INetCallback callback, Exception exception);
}
