/*
 * Kinds a reflected bridge method can have: sync, async or event.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

/**
 * 反射方法类型
 */
@Keep
public enum JsMethodType {
    SYNC_METHOD,
    ASYNC_METHOD,
    EVENT_METHOD
}
