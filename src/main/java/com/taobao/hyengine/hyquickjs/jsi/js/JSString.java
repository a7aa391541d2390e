/*
 * String wrapper that holds either a plain Java string, without touching the native side, or a
 * native string pointer. valueOf returns the Java string when there is one and otherwise reads the
 * native value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * String类型的包装类
 * 对应JSI中的String类型
 */
public class JSString extends JSValue {
    public JSString(JSContext context, long ptr) {
        super(context, ptr);
    }

    private String mString = null;

    /**
     * constructor
     * 是一个轻量级构造，不会触发jni 新建stringValue
     * @param value 原生字符串
     */
    public JSString(String value) {
        mString = value;
    }

    /**
     * getter
     * 返回的是原生字符串
     *
     * @return value
     */
    public String valueOf() {
        if (mString != null){
            return mString;
        }
        // Reached only for pointer-built wrappers, which need a context for the conversion.
        return QuickJS.getValueString(this.getContext().getPtr(), getPtr());
    }

    /**
     * getter
     * 返回的是可读字符串
     *
     * @return value
     */
    public String toString(){
        return valueOf();
    }

    @Override
    public String toString(JSContext context) {
        return valueOf();
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        // The native string is created from the Java string held by the lightweight constructor.
        long stringValuePtr = QuickJS.createValueString(context.getPtr(), mString);
        setPtr(stringValuePtr);
    }
}
