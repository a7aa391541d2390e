// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC("APPEND_ASYNC"),
    APPEND_ONCE("APPEND_ONCE"),
    DATA_RENDER("DATA_RENDER"),
    DATA_RENDER_BINARY("DATA_RENDER_BINARY"),
    JSON_RENDER("JSON_RENDER");

    private final String flag;

    WXRenderStrategy(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
