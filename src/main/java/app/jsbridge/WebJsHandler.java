/*
 * Contract for the native side to run script in a page: injecting it, evaluating it with a result
 * callback, calling a named function, or sending a JSON event.
 */
package app.jsbridge;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

/**
 * 前端JS处理接口
 */
public interface WebJsHandler {

    /**
     * 注入JSMethod
     */
    void injectScript(String script);

    /**
     * 执行JS
     */
    void evaluateJs(String js, ValueCallback<String> callback);

    void callJsFunction(String function, ValueCallback<String> callback);

    void dispatchEvent(String eventName, JSONObject data);
}
