/*
 * Answers the page's checkAppUpgrade call by starting UpgradeChecker.checkUpgrade and replying at
 * once.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import upgrade.UpgradeChecker;

import net.melsatia.ContextJsonCallback;

/**
 * 观察者，检测后端版本是否发生升级
 */

public class CheckAppUpgradeObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "checkAppUpgrade";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        UpgradeChecker.checkUpgrade();
        JSONObject object = new JSONObject();
        // The reply is sent right after checkUpgrade returns, and its result value is the fixed 4;
        // nothing from the check goes into it.
        object.put("result", 4);
        callback.onCallback(context, resultId, object);
    }
}
