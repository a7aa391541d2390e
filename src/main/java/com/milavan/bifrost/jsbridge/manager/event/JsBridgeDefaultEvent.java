/*
 * Declares one @JSEvent method that takes a log string and has an empty body.
 */
package com.milavan.bifrost.jsbridge.manager.event;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.annotation.JSEvent;

@Keep
public class JsBridgeDefaultEvent {

    @JSEvent
    public void cn_js_context_log_event(String log){

    }
}
