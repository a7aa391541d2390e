/*
 * Net callback for the intro request: either outcome clears the presenter's loading flag, then
 * passes the data, or the code and message, to the page's callback.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.model.introduce.IntroData;

/** The intro's answer: another request may start; handed on to the page. */
public class IntroRequestResult implements QuanotoRequestEngine.NetCallback<IntroData> {
    final IntroPresenter presenter;
    final RequestCallbacks.RequestCallback2 callback;

    public IntroRequestResult(IntroPresenter presenter, RequestCallbacks.RequestCallback2 callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(IntroData data) {
        // Cleared before the hand-off, so the page's callback can already start another request.
        presenter.isLoading = false;
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        presenter.isLoading = false;
        // The extra object is dropped.
        callback.onFail(code, message);
    }
}
