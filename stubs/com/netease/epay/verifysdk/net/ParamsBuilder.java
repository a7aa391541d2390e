// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.net;

import org.json.JSONObject;

/** A request's body, built when the request is sent (a retry builds it again). */
public interface ParamsBuilder {

    JSONObject buildParams();
}
