/*
 * Defines the contract for a JS engine backend used by the bridge: start an engine and context,
 * receive init and error callbacks, register managers by name, call a manager's script function
 * with arguments, run raw script, read a manager property, and tear everything down.
 */
package com.milavan.bifrost.jsbridge.jsengine;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.JSBridge;

/**
 * 桥接层上下文的初始化
 */
@Keep
public interface JsContextListener {
    void initJsContext(Context context, String jsThreadName, Bundle jsCoreOptions);

    void setExceptionHandler(JSBridge.JSBridgeBuilder.ExceptionCallback exceptionHandle);

    void clearExceptionHandler();

    void setJsContextInitListener(JSBridge.InitListener listener);

    JsFunctionListener getJsFunctionListener();

    void addManagerContext(String managerJSName);

    void initJSObject();

    String invokeJSFunction(String managerJSName, String jsFunctionName, Object... params);

    void clearFunctionMap(String manager);

    void garbageCollect();

    void evaluateJs(String jsCode);

    Object getPropertyObjectByKey(String managerName,String key);
}
