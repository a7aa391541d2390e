// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.base.network.NewBaseResponse;

/** The answer of a BaseRequest: response.isSuccess() with its result, or the failure's code and text. */
public interface IOnResponseListener {

    void onResponse(NewBaseResponse<Object> response);
}
