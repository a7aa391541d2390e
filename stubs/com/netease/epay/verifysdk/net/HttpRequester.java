// Stand-in for the network part of the NetEase verify SDK (com.netease.epay.verifysdk.net), which the tree lacks;
// written from its callers. There is no verification server: no request is sent, and each one ends as failed.
package com.netease.epay.verifysdk.net;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epay.verifysdk.model.ErrorResponse;

import org.json.JSONObject;

/**
 * Sends the verify SDK's requests (path + the JSON body). There is no verification server here: each request
 * ends, on the main thread, through its callback's onFailure with NETWORK_ERROR.
 */
public final class HttpRequester {

    public static final String NETWORK_ERROR = "-102";
    public static final String NETWORK_ERROR_MSG = "网络异常，请稍后重试";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequester() {
    }

    /** A request whose body is built as it goes out, with the loading indicator. */
    public static <T> void request(String path, ParamsBuilder params, FragmentActivity activity,
                                   ResponseCallback<T> callback) {
        request(path, params.buildParams(), activity, callback, true);
    }

    /** showLoading: whether the loading indicator shows while the request runs. */
    public static <T> void request(String path, JSONObject params, final FragmentActivity activity,
                                   final ResponseCallback<T> callback, boolean showLoading) {
        if (showLoading && activity != null) {
            LoadingHandler.getInstance().showLoading(activity);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    LoadingHandler.getInstance().dismissRightNow(activity);
                }
                if (callback != null) {
                    callback.onFailure(activity, new ErrorResponse(NETWORK_ERROR, NETWORK_ERROR_MSG));
                }
            }
        });
    }
}
