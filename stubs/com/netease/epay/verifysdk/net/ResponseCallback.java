// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.net;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.verifysdk.model.ErrorResponse;

/** The answer of one HttpRequester request, on the main thread. */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(FragmentActivity activity, T response);

    public abstract void onFailure(FragmentActivity activity, ErrorResponse error);

    /** The answer's raw body, before onSuccess; nothing is taken from it by default. */
    public void onResponseBody(String body) {
    }
}
