// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.HashMap;
import java.util.Map;

/** A script context: its globals and the last script error. */
public class JSContext {

    private final JSEngine mEngine;
    private final Map<String, JSValue> mGlobals = new HashMap<>();
    private JSException mException;

    JSContext(JSEngine engine) {
        mEngine = engine;
    }

    public JSEngine getJSEngine() {
        return mEngine;
    }

    public boolean isDisposed() {
        return mEngine.isDisposed();
    }

    public JSValue getGlobal(String name) {
        return mGlobals.get(name);
    }

    /** There is no interpreter here: the script is not run, and the context records why. */
    public JSValue executeJS(String script, String fileName) {
        mException = new JSException("Error", "no JavaScript interpreter on this host", fileName);
        return null;
    }

    public boolean hasException() {
        return mException != null;
    }

    /** The last error, cleared by reading it. */
    public JSException getException() {
        JSException e = mException;
        mException = null;
        return e;
    }
}
