/*
 * Forwards a JS data request to JsBridgeDispatcher and relays the answer. onEvent wraps the key,
 * the requestBody and a ResponseCallback in a RequestBody2 and dispatches it. When the dispatcher
 * calls onResult, the JSON is handed to the JS callback on the main thread.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.flutter2.JsBridgeDispatcher;

import net.melsatia.ContextJsonCallback;

/**
 * h5向原生请求数据后，等待回调后的数据
 */
public class JsObserverNativeRequest implements JsObserver {

    /**
     * An inner, non-static class, so each instance also holds a reference to the enclosing
     * observer.
     */
    public class RequestBody2{
        public String key;
        public JSONObject requestBody;
        public ResponseCallback callback;

        public RequestBody2(String key, JSONObject requestBody, ResponseCallback callback) {
            this.key = key;
            this.requestBody = requestBody;
            this.callback = callback;
        }
    }

    public interface ResponseCallback {
        void onResult(JSONObject json);
    }

    /**
     * Runs at once when already on the main thread. Otherwise it posts to a main-looper Handler,
     * so the runnable runs later.
     */
    private void runOnUi(final Runnable runnable) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        }else{
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }


    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // key is null when absent. body is also null when "requestBody" is missing.
        String key = requestParam.containsKey("key") ? requestParam.getString("key") : null;
        JSONObject body = requestParam.getJSONObject("requestBody");

        JsBridgeDispatcher.dispatch(new RequestBody2(key, body, new ResponseCallback() {
            @Override
            public void onResult(JSONObject json) {
                runOnUi(()->{
                    // The null check happens at delivery time, inside the main-thread runnable.
                    if(callback != null){
                        callback.onCallback(context, requestId, json);
                    }
                });
            }
        }));
    }

    @Override
    public String getJsMethod() {
        return "nativeRequest";
    }
}
