// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.verifysdk.model.BaseResponse;

/** The answer of an HttpRequest.post, on the main thread. */
public abstract class NetCallback {

    public abstract void onSuccessResponse(FragmentActivity activity, BaseResponse response);

    public abstract void onFailure(BaseResponse response, FragmentActivity activity);
}
