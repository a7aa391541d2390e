// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSString extends JSValue {

    private final String mValue;

    public JSString(String value) {
        mValue = value;
    }

    @Override
    public String toString(JSContext context) {
        return mValue;
    }
}
