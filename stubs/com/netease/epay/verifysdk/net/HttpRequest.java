// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.net;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.verifysdk.model.ErrorResponse;
import com.netease.epay.verifysdk.model.VerifyResponse;
import com.netease.epay.verifysdk.util.NetCallback;

import org.json.JSONObject;

/** The older pages' requests, sent through HttpRequester (no server: each ends in onFailure). */
public final class HttpRequest {

    private HttpRequest() {
    }

    public static void post(String path, JSONObject params, FragmentActivity activity, final NetCallback callback,
                            boolean showLoading) {
        HttpRequester.request(path, params, activity, new ResponseCallback<VerifyResponse>() {
            @Override
            public void onSuccess(FragmentActivity activity, VerifyResponse response) {
                callback.onSuccessResponse(activity, response);
            }

            @Override
            public void onFailure(FragmentActivity activity, ErrorResponse error) {
                callback.onFailure(error, activity);
            }
        }, showLoading);
    }
}
