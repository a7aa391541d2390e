/*
 * Contract for routing a JS bridge call, identified by method name and request id, to native code
 * with a JSON callback, plus observer registration.
 */
package app.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

/**
 * 分发JS的调用到不同地方进行处理
 */
public interface NativeCallDispatcher {

    boolean canHandle(String method);

    /**
     * Takes the same arguments as invokeCall but returns a boolean.
     */
    boolean handleCall(Context context, String method, int request, JSONObject params, ContextJsonCallback callback);

    void invokeCall(Context context, String method, int request, JSONObject params, ContextJsonCallback callback);


    /**
     * 通知
     */
    void registerObserver(JsObserver observer);
}
