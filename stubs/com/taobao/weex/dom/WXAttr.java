// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {

    public String getScrollDirection() {
        Object v = get("scrollDirection");
        return v == null ? "vertical" : v.toString();
    }

    public int getLoadMoreOffset() {
        Object v = get("loadmoreoffset");
        if (v == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
