/*
 * Number wrapper that keeps either an int or a double on the Java side. The pointer constructor
 * reads the value from the native value by tag. The value constructors hold it without a native
 * value, and initNativeValue later creates the matching native int or float64.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Number类型处理，Integer/Float
 * 对应JSI中的Number、Name类型
 */
public class JSNumber extends JSValue {
    private int mInt = 0;
    private double mDouble = 0;
    private boolean mIsInt = false;

    /**
     * constructor
     *
     * @param jsContext JSContext实例
     * @param value 初始值
     */
    public JSNumber(JSContext jsContext, long value) {
        super(jsContext, value);
        // Tag 0 is read as an int and tag 7 as a float64. Any other tag leaves the defaults, so
        // valueOf returns 0.0.
        int tag = QuickJS.getValueTag(getPtr());
        if (tag == 0) {
            mIsInt = true;
            mInt = QuickJS.getValueInt(getPtr());
        } else if (tag == 7) {
            mIsInt = false;
            mDouble = QuickJS.getValueFloat64(getPtr());
        }
    }

    /**
     * constructor
     *
     * @param number 初始值
     */
    public JSNumber(int number) {
        mIsInt = true;
        mDouble = 0;
        mInt = number;
    }

    public JSNumber(double number) {
        mInt = 0;
        mIsInt = false;
        mDouble = number;
    }

    /**
     * 返回Number的值（类型未知）
     *
     * @return 值
     */
    public double valueOf() {
        // Example: new JSNumber(3) returns 3.0 here and "3" from toString, while new JSNumber(3.0)
        // gives "3.0" and asInteger throws.
        if (mIsInt) {
            return (double)mInt;
        }
        return mDouble;
    }

    @Override
    public String toString() {
        if (mIsInt) {
            return String.valueOf(mInt);
        }
        return String.valueOf(mDouble);
    }

    public boolean isInteger() {
        return mIsInt;
    }

    public int asInteger() {
        if (!mIsInt) {
            throw new RuntimeException("JSNumber is not integer");
        }
        return mInt;
    }

    @Override
    public void initNativeValue(JSContext context) {
        // The context is set first, then the new native value replaces the pointer.
        super.initNativeValue(context);
        if (mIsInt) {
            long ptr = QuickJS.createValueInt(context.getPtr(), mInt);
            setPtr(ptr);
        } else {
            long ptr = QuickJS.createValueFloat64(context.getPtr(), mDouble);
            setPtr(ptr);
        }
    }
}
