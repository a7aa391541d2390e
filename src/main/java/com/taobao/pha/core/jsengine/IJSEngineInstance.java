/*
 * Engine instance contract: a host registers native bindings and values, runs scripts, calls
 * global functions and releases it; creation reports through IInitCallback.
 */
package com.taobao.pha.core.jsengine;

import java.util.ArrayList;
import java.util.HashMap;

public interface IJSEngineInstance {
    /**
     * When JSEngineManager returns an already cached instance, or finds none, it calls onSuccess
     * or onFail itself rather than leaving it to the handler.
     */
    interface IInitCallback {
        void onSuccess(IJSEngineInstance instance);
        void onFail(String msg);
    }

    interface OnJSErrorListener {
        void onJSError(String result);
    }

    boolean isInitialized();

    void registerBinding(String nativeBindingKey, IBindingCallback iBindingCallback);

    void setJSErrorListener(OnJSErrorListener listener);

    void registerValue(HashMap<String, Object> map);

    void executeJavaScript(String js);
    void callGlobalFunction(String functionName, ArrayList<Object> params);
    void release();
}
