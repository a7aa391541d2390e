/*
 * Wraps a JavaScript function in two directions. call invokes a native function with Java-built
 * arguments. The handler constructors create a native function that calls back into this object's
 * onCallFunction, which forwards to the JSCallback stored on the JSObject side. A name given at
 * construction is returned by getName and used by detach to clear the global property of that
 * name.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.lang.reflect.Type;

public class JSFunction extends JSObject {
    private boolean mAllowConstruct = false;
    private String mName = null;

    public JSFunction(JSValue jsValue) {
        super(jsValue.getContext(), jsValue.getPtr());
    }

    /**
     * Throws when the context is disposed. Arguments that still have no context are turned into
     * native values first, and a null args array is passed as zero arguments. Example: call(ctx,
     * thisObj, new JSValue[]{new JSString("a")}) creates the native string, passes its pointer,
     * and wraps the result through JSValue.valueFromPtr.
     */
    public JSValue call(JSContext context, JSValue thisObject, JSValue args[]) throws RuntimeException {
        if (context.isDisposed()) {
            throw new RuntimeException("JSContext disposed");
        }
        long[] argvArray;
        if (args != null) {
            argvArray = new long[args.length];
            for (int i = 0; i < args.length; ++i) {
                if (args[i].getContext() == null) {
                    args[i].initNativeValue(context);
                }
                argvArray[i] = args[i].getPtr();
            }
        } else {
            argvArray = new long[0];
        }
        long resultPtr = QuickJS.invokeValueFunction(context.getPtr(), getPtr(), thisObject.getPtr(), argvArray);
        return JSValue.valueFromPtr(context, resultPtr);
    }

    public boolean detach(JSContext context){
        JSValue undefValue = JSVoid.undefinedValue();
        undefValue.initNativeValue(context);
        // Sets the global property named mName to undefined and returns the native result.
        return QuickJS.setValueProperty(context.getPtr(), context.globalObject().getPtr(), mName, undefValue.getPtr());
    }

    public String getName(JSContext context) {
        if (mName != null) {
            return mName;
        }
        // Without a stored name, the function value's string conversion is returned.
        return QuickJS.getValueString(context.getPtr(), getPtr());
    }

    public JSFunction(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSFunction(JSContext context, JSCallback handler, String name) {
        setContext(context);
        // The method name and JNI signature must match onCallFunction below, which the native side
        // calls with an Arguments object.
        long funcValuePtr = QuickJS.createValueFunction(context.getPtr(), context, this, "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[]{Arguments.class}, false);
        setPtr(funcValuePtr);
        mName = name;
        setCallback(handler);
    }

    public JSFunction(JSContext ctx, JSCallback handler, String name, boolean allowConstruct) {
        setContext(ctx);
        long funcValuePtr = QuickJS.createValueFunction(ctx.getPtr(), ctx, this, "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[]{Arguments.class}, false);
        setPtr(funcValuePtr);
        mName = name;
        mAllowConstruct = allowConstruct;
        setCallback(handler);
    }

    public JSCallback getFunctionCallback(JSContext context){
        return getJSCallback(context);
    }

    /**
     * The callback must have been set, by a handler constructor or setCallback, before the native
     * side calls in.
     */
    public JSValue onCallFunction(Arguments args) {
        JSCallback callback = getJSCallback(getContext());
        return callback.onCallFunction(args);
    }
}
