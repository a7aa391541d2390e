// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers.
package com.netease.epay.verifysdk.net;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.verifysdk.model.ErrorResponse;

/** The answer of one HttpRequester request, on the main thread. */
public interface ResponseCallback<T> {

    void onSuccess(FragmentActivity activity, T response);

    void onFailure(FragmentActivity activity, ErrorResponse error);
}
