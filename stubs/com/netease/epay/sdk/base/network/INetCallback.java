// Stand-in for the network part of the NetEase epay SDK (com.netease.epay.sdk.base.network), which the
// tree lacks; written from its callers. There is no payment server: no request is sent, and each one
// fails through the SDK's own failure handling (ResponseParser).
package com.netease.epay.sdk.base.network;

import android.support.v4.app.FragmentActivity;

/** The answer to one request of the SDK. */
public interface INetCallback<T> {

    void success(FragmentActivity activity, T result);

    /** Called first on a failure; true when the callback handled it itself. */
    boolean parseFailureBySelf(NewBaseResponse response);

    void onUnhandledFail(FragmentActivity activity, NewBaseResponse response);

    void onRiskBlock(FragmentActivity activity, NewBaseResponse response);

    void onLaterDeal(FragmentActivity activity, NewBaseResponse response);

    void onUIChanged(FragmentActivity activity, NewBaseResponse response);

    /** A failure that came with a suggested action; true when the callback handled it. */
    boolean onSuggestionError(FragmentActivity activity, String url, NewBaseResponse response, boolean isHome);

    /** Called when the request has ended, before success or failure is handled. */
    void onResponseArrived();
}
