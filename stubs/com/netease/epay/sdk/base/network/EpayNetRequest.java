// Stand-in for the network part of the NetEase epay SDK (com.netease.epay.sdk.base.network), which the
// tree lacks; written from its callers. There is no payment server: no request is sent, and each one
// fails through the SDK's own failure handling (ResponseParser).
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/** One request of the SDK, kept as the tag of its okhttp Request. */
public class EpayNetRequest {

    public final String url;
    public final JSONObject reqParams;
    /** Whether the request opens a business (its failure then ends the business). */
    public final boolean isHome;

    public EpayNetRequest(String url, JSONObject reqParams, boolean isHome) {
        this.url = url;
        this.reqParams = reqParams;
        this.isHome = isHome;
    }
}
