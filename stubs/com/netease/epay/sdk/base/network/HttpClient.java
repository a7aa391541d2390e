// Stand-in for the network part of the NetEase epay SDK (com.netease.epay.sdk.base.network), which the
// tree lacks; written from its callers. There is no payment server: no request is sent, and each one
// fails through the SDK's own failure handling (ResponseParser).
package com.netease.epay.sdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.BuildConfig;
import com.netease.epay.sdk.ResponseParser;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.ErrorCode;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Sends the SDK's requests to its server (BuildConfig.urlPrefix + the request's name). There is no
 * payment server here: each request ends, on the main thread, as a failed one (SERVER_ERROR with an
 * HttpException), handled by the SDK's response parser as any failed request is.
 */
public final class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static <T> void startRequest(String url, IParamsCallback params, boolean isHome,
                                        FragmentActivity activity, INetCallback<T> callback) {
        startRequest(url, params == null ? new JSONObject() : params.getJsonObject(), isHome, activity, callback);
    }

    public static <T> void startRequest(final String url, final JSONObject params, boolean isHome,
                                        final FragmentActivity activity, final INetCallback<T> callback) {
        startRequest(url, params, isHome, activity, callback, 0, isHome ? 1 : 0);
    }

    /** showLoading: whether the loading indicator shows while the request runs. */
    public static <T> void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity,
                                        INetCallback<T> callback, boolean showLoading) {
        startRequest(url, params, isHome, activity, callback, 0, showLoading ? 1 : 0);
    }

    /** loadingConfig: 0 shows no loading indicator, any other value shows it while the request runs. */
    public static <T> void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity,
                                        INetCallback<T> callback, int loadingConfig) {
        startRequest(url, params, isHome, activity, callback, 0, loadingConfig);
    }

    /**
     * loadMsg: the text resource of the loading indicator (0: the default text); loadingConfig: 0
     * shows none, any other value shows it while the request runs.
     */
    public static <T> void startRequest(final String url, final JSONObject params, boolean isHome,
                                        final FragmentActivity activity, final INetCallback<T> callback,
                                        int loadMsg, int loadingConfig) {
        final EpayNetRequest netRequest = new EpayNetRequest(url, params, isHome);
        final Request okRequest = new Request.Builder().url(BuildConfig.urlPrefix + url).tag(netRequest).build();
        if (loadingConfig != 0) {
            LoadingHandler.getInstance().showLoading(loadMsg, activity);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                LoadingHandler.getInstance().dismissRightNow(activity);
                if (callback == null) {
                    return;
                }
                callback.onResponseArrived();
                IParseCallback parser = CoreData.responseParser != null ? CoreData.responseParser : new ResponseParser();
                parser.parseFailure(activity, new NewBaseResponse<T>(ErrorCode.CUSTOM_CODE.SERVER_ERROR), okRequest,
                        params, callback, new HttpException("no payment server"));
            }
        });
    }
}
