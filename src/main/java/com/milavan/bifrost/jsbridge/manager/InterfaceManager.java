/*
 * Wraps a JsContextListener and calls its initJSObject at construction, before any manager built
 * from it registers its own context.
 */
package com.milavan.bifrost.jsbridge.manager;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.jsengine.JsContextListener;

/**
 * 持有 jsContextListener
 */
@Keep
public class InterfaceManager {
    private String TAG = getClass().getSimpleName();
    public JsContextListener mJsContextListener;

    public InterfaceManager(JsContextListener jsContextListener) {
        mJsContextListener = jsContextListener;
        mJsContextListener.initJSObject();
    }
}
