/*
 * Declares how script-callable functions are bound to Java managers: each method takes a manager,
 * the manager's JS name, the property name to set on that manager's script object, and a function
 * name, and wires calls from script to that manager. A teardown method and an optional debugger
 * hook complete the contract.
 */
package com.milavan.bifrost.jsbridge.jsengine;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.manager.JsEventManager;
import com.milavan.bifrost.jsbridge.manager.JsHybridManager;
import com.milavan.bifrost.jsbridge.manager.NativeHybridManager;

import com.milavan.bifrost.jsbridge.JsContextDebugger;

@Keep
public interface JsFunctionListener {
    void handleJsEvent(JsEventManager manager, String jsManagerName, String jsObjectName, String jsFunctionName);

    void invokeJSAsyncMethodCallBack(JsHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName);

    void invokeNativeSyncMethod(NativeHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName);

    void invokeNativeAsyncMethod(NativeHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName);

    void garbageCollect();

    void setContextDebugInterface(JsContextDebugger contextDebugInterface);

}
