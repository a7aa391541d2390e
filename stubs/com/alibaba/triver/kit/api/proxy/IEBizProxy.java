// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** The host's e-commerce pages that a mini app may open (an extension the host registers). */
public interface IEBizProxy extends Extension {

    /** Opens the host's order confirmation for the given order parameters (JSON text). */
    void confirmOrder(Activity activity, String parameters, IEBizCallback callback);

    /** The outcome of an e-commerce page. */
    interface IEBizCallback {
        void onSuccess(JSONObject result);

        void onFail(String errorCode, String errorMessage, JSONObject errorInfo);
    }
}
