/*
 * Holds the details of a thrown JavaScript error. The message and stack strings are copied in at
 * construction, and the thrown value itself is wrapped by JSValue.valueFromPtr, which picks the
 * wrapper type from its tag.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Exception(error)包装类
 * 对应JSI中的Exception类型
 */
public class JSException implements Deletable {
    private boolean mIsError;
    private String mStack;
    private String mMessage;
    private long mContextPtr;
    private JSValue mValue = null;
    public JSException(long contextPtr, long value, boolean isError,String message, String stack){
        mIsError = isError;
        mMessage = message;
        mStack = stack;
        mContextPtr = contextPtr;
        mValue = JSValue.valueFromPtr(QuickJS.getContext(contextPtr), value);
    }

    /**
     * 销毁前处理
     */
    @Override
    public void delete() {
        // Only the wrapped thrown value owns native memory here.
        mValue.delete();
    }

    public String getMessage(JSContext context){
        return mMessage;
    }

    /**
     * Returns the same message text as getMessage and toString.
     */
    public String getName(JSContext context){
        return mMessage;
    }

    public String getStack(JSContext context){
        return  mStack;
    }

    public JSValue getValue(JSContext context){
        return mValue;
    }

    public String toString(JSContext context){
        return mMessage;
    }
}
