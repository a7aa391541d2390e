/*
 * Handles "orderCancelSuccess" by setting the hosting activity's result to RESULT_OK with the
 * order ids, which the page that started it receives when it finishes. The callback is never used.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class OrderCancelObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // fastjson's getString gives null for missing keys, so the extras can be null.
        String gorderId = data.getString("gorderId");
        String orderId = data.getString("orderId");
        // Any other context makes the call a no-op.
        if (context instanceof BaseActivity) {
            Intent intent = new Intent();
            intent.putExtra("gorderId", gorderId);
            intent.putExtra("orderId", orderId);
            ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public String getJsMethod() {
        return "orderCancelSuccess";
    }
}
