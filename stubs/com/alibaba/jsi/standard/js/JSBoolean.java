// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSBoolean extends JSValue {

    private final boolean mValue;

    public JSBoolean(boolean value) {
        mValue = value;
    }

    @Override
    public String toString(JSContext context) {
        return String.valueOf(mValue);
    }
}
