/*
 * Callback contract through which native code returns a result map.
 */
package com.milavan.bifrost.jsbridge.jsinterface.callback;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Js 回调
 */
@Keep
public interface JsCallback {
    void invoke(Map map);
}
