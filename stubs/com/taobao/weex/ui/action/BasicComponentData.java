// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.dom.WXStyle;

public class BasicComponentData<T> {

    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final WXAttr attrs = new WXAttr();
    private final WXStyle styles = new WXStyle();
    private final WXEvent events = new WXEvent();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public WXAttr getAttrs() {
        return attrs;
    }

    public WXStyle getStyles() {
        return styles;
    }

    public WXEvent getEvents() {
        return events;
    }
}
