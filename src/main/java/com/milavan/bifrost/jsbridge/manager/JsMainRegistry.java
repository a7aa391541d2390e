/*
 * Forwards two calls into the JavaScript context: main passes a business-parameter string to the
 * script's main function, and register calls the script's register function with no arguments.
 */
package com.milavan.bifrost.jsbridge.manager;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;

/**
 * js main function
 */
@Keep
public class JsMainRegistry extends BaseManager {
    @Override
    public void initJsObject() {

    }

    @Override
    public String managerName() {
        return "JSLifeCycleManager";
    }

    public JsMainRegistry(BaseManagerConfig config) {
        super(config);
    }

    public void main(String param){
        this.invokeJSFunction("main",param);
    }

    public void register(){
        this.invokeJSFunction("register");
    }

}
