/*
 * Plain holder of public fields that groups the content, work queue, debugger, exception callback
 * and engine type a manager needs; nothing here sets defaults or checks for null.
 */
package com.milavan.bifrost.jsbridge.manager.config;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.manager.BaseContent;
import com.milavan.bifrost.jsbridge.thread.JsBridgeWorkQueue;

import com.milavan.bifrost.jsbridge.JsContextDebugger;

@Keep
public  class BaseManagerConfig {

    public BaseContent baseContent;


    public JsBridgeWorkQueue jsBridgeWorkQueue;

    public  JsContextDebugger contextDebugInterface;

    public  JSBridge.JSBridgeBuilder.ExceptionCallback exceptionHandler;

    public JSBridge.JSEngineType jsEngineType;

}
