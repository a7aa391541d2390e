/*
 * Base wrapper that pairs a native value pointer with the JSContext that owns it. valueFromPtr is
 * the factory that turns a raw pointer into the right subclass by tag, and delete destroys the
 * native value only while the context is set and not disposed. Subclasses built from plain Java
 * values start with pointer 0 and no context, and they override initNativeValue to create their
 * native value once a context is known. The is* checks test the Java subclass, not the native
 * value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Value类型的基类
 * 对应JSI中的Value类型
 */
public class JSValue implements Deletable {
    private JSContext mContext = null;
    private long mPtr = 0;

    public JSValue(JSContext ctx, long ptr) {
        mContext = ctx;
        mPtr = ptr;
    }

    public JSValue(long ptr) {
        mPtr = ptr;
    }

    public JSValue() {

    }

    /**
     * Dispatch by tag: 0 and 7 give JSNumber, 1 gives JSBoolean, 2 and 3 give JSVoid, and -7 gives
     * JSString. Tag -1 is an object that is tested as an array before a function, so an array
     * never becomes a JSFunction. The returned wrapper holds ptr itself.
     */
    public static JSValue valueFromPtr(JSContext ctx, long ptr) {
        int tag = QuickJS.getValueTag(ptr);
        JSValue value;
        switch (tag) {
            case 0: {
                value = new JSNumber(ctx, ptr);
                break;
            }
            case 1: {
                value = new JSBoolean(ctx, ptr);
                break;
            }
            case 2:
            case 3: {
                value = new JSVoid(ctx, ptr);
                break;
            }
            case 7: {
                value = new JSNumber(ctx, ptr);
                break;
            }
            case -1: {
                if (QuickJS.isValueArray(ctx.getPtr(), ptr)) {
                    value = new JSArray(ctx, ptr);
                } else {
                    if (QuickJS.isValueFunction(ctx.getPtr(), ptr)) {
                        value = new JSFunction(ctx, ptr);
                    } else {
                        value = new JSObject(ctx, ptr);
                    }
                }
                break;
            }
            case -7: {
                value = new JSString(ctx, ptr);
                break;
            }
            default: {
                // An unmapped tag gives an undefined wrapper that holds ptr, so deleting it
                // destroys ptr.
                value = JSVoid.undefinedValue();
                value.setContext(ctx);
                value.setPtr(ptr);
                break;
            }
        }
        return value;
    }

    public void delete() {
        // With no context or a disposed one, nothing is destroyed. After a destroy, both pointer
        // and context are cleared, so a second delete does nothing.
        if (mContext != null && !mContext.isDisposed()) {
            if (mPtr != 0) {
                QuickJS.destroyValue(mContext.getPtr(), mPtr);
                mPtr = 0;
            }
            mContext = null;
        }
    }

    public JSObject asJSObject() {
        // The new wrapper shares this pointer, so delete on either one destroys the native value
        // both refer to.
        return new JSObject(mContext, mPtr);
    }

    public JSContext getContext() {
        return mContext;
    }

    public long getPtr() {
        return mPtr;
    }

    public void initNativeValue(JSContext ctx) throws RuntimeException {
        // Only records the context; subclasses set the pointer after calling this.
        mContext = ctx;
    }

    public boolean isArray() {
        return this instanceof JSArray;
    }

    public boolean isBoolean() {
        return this instanceof JSBoolean;
    }

    public boolean isBooleanObject() {
        return this.isBoolean();
    }

    public boolean isFunction() {
        return this instanceof JSFunction;
    }

    public boolean isJSObject() {
        return this instanceof JSObject;
    }

    /**
     * Same test as isNumber.
     */
    public boolean isName() {
        return this instanceof JSNumber;
    }

    public boolean isNumber() {
        return this instanceof JSNumber;
    }

    public boolean isNumberObject() {
        return this instanceof JSNumber;
    }

    public boolean isString() {
        return this instanceof JSString;
    }

    public boolean isStringObject() {
        return this.isString();
    }

    public boolean isVoid() {
        return this instanceof JSVoid;
    }

    public void setContext(JSContext context) {
        mContext = context;
    }

    public void setPtr(long ptr) {
        mPtr = ptr;
    }

    public String toString(JSContext ctx) {
        return QuickJS.getValueString(ctx.getPtr(), this.getPtr());
    }
}
