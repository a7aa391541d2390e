// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

/** The Java body of a JSFunction. */
public abstract class JSCallback {

    public abstract JSValue onCallFunction(Arguments arguments);
}
