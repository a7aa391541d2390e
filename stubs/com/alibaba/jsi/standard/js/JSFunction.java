// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A function whose body is a Java callback. */
public class JSFunction extends JSObject {

    private final JSCallback mCallback;
    private final String mName;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        mCallback = callback;
        mName = name;
    }

    public JSValue call(JSContext context, JSValue thisObject, JSValue[] args) {
        return mCallback == null ? null : mCallback.onCallFunction(new Arguments(thisObject, args));
    }

    public String getName(JSContext context) {
        return mName;
    }
}
