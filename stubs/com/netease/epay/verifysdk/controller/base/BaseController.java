// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.controller.base;

import android.content.Context;
import android.os.Bundle;

import com.netease.epay.verifysdk.core.controller.ResultHandler;

/**
 * A business of the SDK (a card scan): go() opens its first page; its pages hand their results to it
 * (onResult), and handleResult ends it for its caller.
 */
public abstract class BaseController implements ResultHandler {

    protected final Bundle params;
    private ControllerCallback callback;

    public BaseController(ControllerConfig config, ControllerCallback callback) {
        this.params = config == null ? null : config.params;
        this.callback = callback;
    }

    public abstract void go(Context context);

    @Override
    public void onResult(String code, String msg, Object obj) {
        handleResult(code, msg, obj);
    }

    /** Ends the business: it stops running and its caller gets the result. */
    public void handleResult(String code, String message, Object object) {
        ControllerRouter.remove(this);
        ControllerCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(code, message, object);
        }
    }
}
