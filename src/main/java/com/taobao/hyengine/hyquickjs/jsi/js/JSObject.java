/*
 * Object wrapper whose property reads and writes go straight to the native object through the
 * context passed in. Values read back are wrapped by JSValue.valueFromPtr, and values written that
 * still have pointer 0 are turned into native values first. It also keeps a JSCallback on the Java
 * side only, which JSFunction reads when the native side calls in.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

public class JSObject extends JSValue {
    private JSCallback mCallback = null;

    public JSObject() {
        super();
    }

    public JSObject(JSValue jsObject) {
        super(jsObject.getContext(), jsObject.getPtr());
    }

    public JSValue get(JSContext ctx, JSValue name) {
        // The name must be a JSString; any other JSValue fails the cast with ClassCastException.
        JSString nameStr = (JSString) name;
        return get(ctx, nameStr.valueOf());
    }

    public JSEngine getJSEngine() {
        // Null while the wrapper has no context.
        return getContext() == null ? null : getContext().getJSEngine();
    }

    public JSArray getOwnPropertyNames(JSContext ctx) {
        // The native name list is wrapped as a JSArray, so its count and items come from that
        // array.
        long namePtr = QuickJS.getValuePropertyNames(ctx.getPtr(), getPtr());
        return new JSArray(ctx, namePtr);
    }

    public boolean set(JSContext ctx, JSValue name, JSValue value) {
        JSString nameStr = (JSString) name;
        return set(ctx, nameStr.valueOf(), value);
    }

    public boolean set(JSContext ctx, int index, JSValue value) {
        // Like the String-keyed set, a value built only on the Java side (pointer 0) gets its
        // native value here, before the element is set.
        if (value.getPtr() == 0) {
            value.initNativeValue(ctx);
        }
        return QuickJS.setValueProperty(ctx.getPtr(), this.getPtr(), index, value.getPtr());
    }

    public JSValue get(JSContext ctx, int index) {
        long valuePtr = QuickJS.getValueProperty(ctx.getPtr(), getPtr(), index);
        return JSValue.valueFromPtr(ctx, valuePtr);
    }

    public boolean set(JSContext ctx, String name, JSValue value) {
        // A value created only in Java, such as new JSString("x"), has pointer 0 and gets its
        // native value here.
        if (value.getPtr() == 0) {
            value.initNativeValue(ctx);
        }
        return QuickJS.setValueProperty(ctx.getPtr(), this.getPtr(), name, value.getPtr());
    }

    public JSObject(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSValue get(JSContext ctx, String name) {
        long valuePtr = QuickJS.getValueProperty(ctx.getPtr(), getPtr(), name);
        return JSValue.valueFromPtr(ctx, valuePtr);
    }

    public boolean detachJSCallback(JSContext ctx) {
        // Only clears the Java-side reference and always reports success.
        mCallback = null;
        return true;
    }

    public JSCallback getJSCallback(JSContext ctx) {
        return mCallback;
    }

    public void setCallback(JSCallback callback) {
        mCallback = callback;
    }
}
