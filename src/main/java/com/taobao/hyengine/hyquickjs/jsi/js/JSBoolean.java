/*
 * Boolean wrapper whose value is always read from its native pointer.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Boolean包装类
 * 对应JSI中的Boolean
 */
public class JSBoolean extends JSValue {
    public JSBoolean(JSContext context, long ptr){
        super(context, ptr);
    }

    public JSBoolean(boolean value) {
        // Built with context pointer 0 and no JSContext, so delete() on this wrapper does not
        // destroy the native value.
        super(QuickJS.createValueBoolean(0, value));
    }

    /**
     * Each factory call returns a new wrapper.
     */
    public static JSBoolean falseValue() {
        return new JSBoolean(false);
    }

    public static JSBoolean trueValue() {
        return new JSBoolean(true);
    }

    public static JSBoolean valueFor(boolean isTrue) {
        return new JSBoolean(isTrue);
    }

    public boolean valueOf() {
        return QuickJS.getValueBoolean(getPtr());
    }
}
