package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * 回调函数的参数包装类
 * 对应JSI中的Function参数
 * QuickJS使用时需重载[onCallFunction]接口
 */
public class Arguments {
    /**
     * context Ptor指针
     */
    private final long mContextPtr;
    /**
     *  参数值
     */
    private final JSValue[] mArguments;
    /**
     * 当前被调用的函数
     */
    private final JSFunction mFunction;

    /**
     * Constructor
     *
     * @param contextPtr  上下文指针
     * @param jsFunction  当前函数
     * @param arguments   参数列表
     */
    public Arguments(long contextPtr, JSFunction jsFunction, JSValue[] arguments) {
        // The context is kept as a raw pointer. Each getContext call turns it into a JSContext
        // again.
        mContextPtr = contextPtr;
        mArguments = arguments;
        mFunction = jsFunction;
    }

    /**
     * 获取参数列表
     *
     * @return 参数列表
     */
    public JSValue[] arguments() {
        return mArguments;
    }

    /**
     * 返回参数数量
     *
     * @return 参数长度
     */
    public int count() {
        return mArguments.length;
    }

    /**
     * 根据参数索引获取参数值
     * @param index 参数顺序索引
     * @return 参数值
     */
    public JSValue get(int index) {
        // There is no bounds check. An index outside 0..count()-1 throws
        // ArrayIndexOutOfBoundsException.
        return mArguments[index];
    }

    /**
     * 获取当前上下文
     *
     * @return JSContext
     */
    public JSContext getContext() {
        return QuickJS.getContext(mContextPtr);
    }

    public String getFunctionName(){
        // The context is looked up first because JSFunction.getName reads the function value
        // through it when no name is stored.
        return mFunction.getName(getContext());
    }
}
