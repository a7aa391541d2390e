// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A script error: its name, message and where it happened. */
public class JSException extends JSObject {

    private final String mName;
    private final String mMessage;
    private final String mStack;

    public JSException(String name, String message, String stack) {
        mName = name;
        mMessage = message;
        mStack = stack;
    }

    public String getName(JSContext context) {
        return mName;
    }

    public String getMessage(JSContext context) {
        return mMessage;
    }

    public String getStack(JSContext context) {
        return mStack;
    }
}
