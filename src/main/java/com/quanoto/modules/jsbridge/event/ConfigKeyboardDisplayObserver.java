/*
 * Answers the page's configKeyboardDisplay call by opening the soft keyboard for the main view
 * given at construction when asked, then replying with success.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.KeyboardUtils;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class ConfigKeyboardDisplayObserver implements JsObserver {
    private View mMainView;

    public ConfigKeyboardDisplayObserver(View mainView) {
        this.mMainView = mainView;
    }

    @Override
    public String getJsMethod() {
        return "configKeyboardDisplay";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // fastjson's getIntValue gives 0 for a missing key, so a request without autoAction leaves
        // the keyboard as it is.
        int autoAction = jsonObject.getIntValue("autoAction");
        if (autoAction == 1) {
            KeyboardUtils.showKeyboardForView(mMainView, context);
        }
        // Success is sent whether or not the keyboard was shown.
        if (callback != null) {
            callback.onCallback(context, resultId, JsResponses.successResult());
        }
    }
}
