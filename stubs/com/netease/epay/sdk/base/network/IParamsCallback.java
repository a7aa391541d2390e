// Stand-in for the network part of the NetEase epay SDK (com.netease.epay.sdk.base.network), which the
// tree lacks; written from its callers. There is no payment server: no request is sent, and each one
// fails through the SDK's own failure handling (ResponseParser).
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/** Gives a request's parameters when the request is made. */
public interface IParamsCallback {

    JSONObject getJsonObject();
}
