/*
 * Net callback for a live type's page of rooms: the parsed page goes to the page's callback as it
 * is, and a failure goes on as its code and message.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.model.feed.enc.LivePageInfoResultModel;

/** Hands the live feed's page (or its failure) on to the page. */
public class LiveRecommendCallback implements QuanotoRequestEngine.NetCallback<LivePageInfoResultModel> {
    final LiveManager manager;
    final RequestCallbacks.RequestCallback2 callback;

    public LiveRecommendCallback(LiveManager manager, RequestCallbacks.RequestCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(LivePageInfoResultModel data) {
        // Suppressed because the callback is a raw type.
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        // The extra object is not passed on.
        callback.onFail(code, message);
    }
}
