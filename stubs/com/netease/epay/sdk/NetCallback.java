// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;

/** A request's callback with the SDK's default failure handling: the server's message as a toast. */
public abstract class NetCallback<T> implements INetCallback<T> {

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        return false;
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        if (activity != null && response != null) {
            ToastUtil.show(activity, response.retdesc);
        }
    }

    @Override
    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {
        onUnhandledFail(activity, response);
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
    }

    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
    }

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String url, NewBaseResponse response, boolean isHome) {
        return false;
    }

    @Override
    public void onResponseArrived() {
    }

    /** The class the answer's data is read as; null when the callback takes it as it comes. */
    public Class targetResponseClass() {
        return null;
    }

    /**
     * The answer's raw body, seen before success or failure is handed on (a caller may read its own
     * fields from it); the client reads the answer itself, so by default nothing is taken from it.
     */
    public T onBodyJson(String bodyJson) {
        return null;
    }
}
