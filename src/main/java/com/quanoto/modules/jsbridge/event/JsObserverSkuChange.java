/*
 * Turns the whole JS payload into a SkuReturn by serialising it back to a JSON string and parsing
 * that string. The result is posted on the default EventBus inside a QuanotoMessage for
 * subscribers. No callback is answered, and a parsing or posting failure is printed and uploaded
 * instead of thrown.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverSkuChange implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(Context context, int key, JSONObject js, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            SkuReturn skuReturn = JSON.parseObject(js.toJSONString(), SkuReturn.class);
            QuanotoMessage msg = new QuanotoMessage();
            // Subscribers tell this message apart from others by mWhat, with the parsed object in
            // mObj.
            msg.mWhat = 122;
            msg.mObj = skuReturn;
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "skuChange";
    }
}
