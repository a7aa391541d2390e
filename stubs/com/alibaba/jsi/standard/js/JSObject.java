// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.HashMap;
import java.util.Map;

public class JSObject extends JSValue {

    private final Map<String, JSValue> mProperties = new HashMap<>();

    public JSValue get(JSContext context, String key) {
        return mProperties.get(key);
    }

    public void set(JSContext context, String key, JSValue value) {
        mProperties.put(key, value);
    }

    @Override
    public String toString(JSContext context) {
        return "[object Object]";
    }
}
