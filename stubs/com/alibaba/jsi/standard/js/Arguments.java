// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

/** The arguments a JSFunction was called with. */
public class Arguments {

    private final JSValue mThis;
    private final JSValue[] mArgs;

    Arguments(JSValue thisObject, JSValue[] args) {
        mThis = thisObject;
        mArgs = args == null ? new JSValue[0] : args;
    }

    public int count() {
        return mArgs.length;
    }

    /** The index-th argument; null past the last one. */
    public JSValue get(int index) {
        return index >= 0 && index < mArgs.length ? mArgs[index] : null;
    }
}
