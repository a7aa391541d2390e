// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A script value held from Java. */
public class JSValue {

    public boolean isJSObject() {
        return this instanceof JSObject;
    }

    public boolean isFunction() {
        return this instanceof JSFunction;
    }

    public JSObject asJSObject() {
        return isJSObject() ? (JSObject) this : null;
    }

    public String toString(JSContext context) {
        return "undefined";
    }

    /** Releases the engine's handle; nothing is held here. */
    public void delete() {
    }
}
