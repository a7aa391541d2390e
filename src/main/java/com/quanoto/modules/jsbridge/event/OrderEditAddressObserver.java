/*
 * Handles the JS "showOrderDetail" call by setting the hosting BaseActivity's result to RESULT_OK
 * with no data, which the page that started it receives when it finishes. The payload and callback
 * are unused, and the context is required to be a BaseActivity.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

/**
 * h5 通知native刷新订单详情
 */
public class OrderEditAddressObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ((BaseActivity) context).setResult(Activity.RESULT_OK);
    }

    @Override
    public String getJsMethod() {
        return "showOrderDetail";
    }
}
