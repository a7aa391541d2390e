/*
 * Wraps a native JavaScript array. The constructors either create an empty native array or adopt
 * an existing pointer, and length is read back from the native "length" property instead of being
 * kept on the Java side.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Array类型的包装类
 * 对应JSI中的Array类型
 */
public class JSArray extends JSObject {

    /**
     * 默认创建空数组
     *
     * @param context JSContext实例
     */
    public JSArray(JSContext context) {
        super(context, QuickJS.createValueArray(context.getPtr()));
    }

    /**
     * 使用数组Ptr创建对象包装类
     *
     * @param context JSContext实例
     * @param ptr Array指针
     */
    public JSArray(JSContext context, long ptr) {
        super(context, ptr);
    }

    /**
     * 创建携带特定长度的列对象包装
     * 于QuickJS中，数组对象和JS是一样的，并非确定长度和类型的C++数组，length是自动可变的
     * 因此限制级难以抽象成统一类型，这里设置[initSize]只是起一个快速初始化和统一数组长度的作用
     *
     * @param context  Context实例
     * @param initSize 初始数组长度
     */
    public JSArray(JSContext context, int initSize) {
        // Pre-filling: for initSize 3, indexes 0, 1 and 2 each get a fresh undefined value, so
        // length later reports 3. The temporary wrapper is deleted after each set.
        super(context, QuickJS.createValueArray(context.getPtr()));
        for (int index = 0; index < initSize; ++index) {
            JSValue undefInitValue = JSVoid.undefinedValue();
            undefInitValue.initNativeValue(context);
            QuickJS.setValueProperty(context.getPtr(), getPtr(), index, undefInitValue.getPtr());
            undefInitValue.delete();
        }
    }

    public int length(JSContext context) {
        // The length property value is destroyed right after its int is read, so only the number
        // leaves this method.
        long ptr = QuickJS.getValueProperty(context.getPtr(), getPtr(), "length");
        int arrayLength = QuickJS.getValueInt(ptr);
        QuickJS.destroyValue(context.getPtr(), ptr);
        return arrayLength;
    }
}
