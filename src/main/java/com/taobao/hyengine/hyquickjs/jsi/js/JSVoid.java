/*
 * Null/undefined wrapper. A flag chosen on the Java side, or read from the native tag, decides
 * which one it is, and initNativeValue creates the matching native value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * 空类型包装
 * 空类型是JSI中特别的一类，区别于nil/NSNull，通常是一种初始状态。
 */
public class JSVoid extends JSValue {
    /**
     * Defaults to undefined, including for the no-argument constructor.
     */
    private boolean mIsUndefined = true;

    public JSVoid() {
        super();
    }

    public JSVoid(boolean isUndefined) {
        mIsUndefined = isUndefined;
    }

    public static JSVoid nullValue() {
        return new JSVoid(false);
    }

    public static JSVoid undefinedValue() {
        return new JSVoid(true);
    }

    public boolean isNull() {
        return !mIsUndefined;
    }

    public boolean isUndefined() {
        return mIsUndefined;
    }

    public JSVoid(JSContext context, long ptr) {
        super(context, ptr);
        int tag = QuickJS.getValueTag(ptr);
        // Tag 3 means undefined. Every other tag is treated as null, including the tag 2 that
        // valueFromPtr also routes here.
        if (tag == 3) {
            mIsUndefined = true;
        } else {
            mIsUndefined = false;
        }
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        if (mIsUndefined) {
            long ptr = QuickJS.createValueUndefined(context.getPtr());
            setPtr(ptr);
        } else {
            long ptr = QuickJS.createValueNull(context.getPtr());
            setPtr(ptr);
        }
    }
}
