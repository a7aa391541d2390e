package com.milavan.bifrost.jsbridge;

import androidx.annotation.Keep;

/**
 * Debug/engine-options hook of the bridge: when set (JSBridge builder's engineOptions), the managers
 * read properties, call JS functions and register native functions through it instead of the
 * JS context listener.
 */
@Keep
public interface JsContextDebugger {

    /**
     * Value of the property {@code key} on the manager's JS object.
     */
    Object getPropertyObjectByKey(String managerName, String key);

    /**
     * Calls {@code functionName} of the manager's JS object; the caller serializes the result to JSON.
     */
    Object invokeJSFunction(String managerName, String functionName, Object... params);

    /**
     * Registers a native function under {@code functionName} on the manager's JS object.
     */
    void registerFunction(String managerName, String functionName, Object function);
}
