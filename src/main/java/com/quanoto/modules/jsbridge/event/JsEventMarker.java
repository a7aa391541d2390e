package com.quanoto.modules.jsbridge.event;

/**
 * 标记接口
 */
public interface JsEventMarker {
}
