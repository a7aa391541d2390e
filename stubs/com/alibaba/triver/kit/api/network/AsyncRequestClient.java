// Stand-in for the request client of the Triver mini-app kit (com.alibaba.triver.kit.api.network), which
// sends a request to the Taobao gateway. That server can't be had here: like the MTOP stand-in, every
// request answers on the main thread with the network error, and no error body.
package com.alibaba.triver.kit.api.network;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.domain.MtopResponse;

public class AsyncRequestClient<P, T, E> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected P mRequestParams;
    protected CommonListener<T, E> mListener;

    public AsyncRequestClient(P requestParams, CommonListener<T, E> listener) {
        this.mRequestParams = requestParams;
        this.mListener = listener;
    }

    /** Sends the request; the listener hears the answer later, on the main thread. */
    public void executeAysnc() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailure(MtopResponse.NETWORK_ERROR, "no network in this build (stand-in gateway)", null);
                }
            }
        });
    }
}
