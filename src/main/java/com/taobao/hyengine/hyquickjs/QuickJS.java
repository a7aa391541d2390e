/*
 * Static bridge to the native QuickJS library: a static initializer loads "quickjs" once, and
 * every other entry point is a native method working on long pointers for runtimes, contexts and
 * values. Runtimes come first, then contexts are created from a runtime pointer, and values,
 * properties, functions and script evaluation all take a context pointer. A static map from
 * context pointer to JSContext lets a pointer be turned back into its Java object, and JSEngine
 * and JSContext keep it current as contexts are created and disposed.
 */
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuickJS {

    /**
     * Becomes true only after loadLibrary returns; a load failure is printed, not rethrown, so the
     * class still initialises with false and JSEngine refuses to build a runtime.
     */
    public static Boolean soLoaded = false;

    static {
        try {
            System.loadLibrary("quickjs");
            soLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * contextPtr -> context 的映射
     */
    private static HashMap<Long, JSContext> sContexts = new HashMap<>();

    /**
     * Gives null for a pointer that was never added or has already been removed.
     */
    public static JSContext getContext(long contextId) {
        return sContexts.get(contextId);
    }

    public static void addContext(JSContext context) {
        sContexts.put(context.getPtr(), context);
    }

    public static void removeContext(long contextPtr) {
        sContexts.remove(contextPtr);
    }


    /**
     * js context/runtime
     */
    public static native long createRuntime();

    public static native long createContext(long runtimePtr);

    public static native JSException getException(long contextPtr);

    /**
     * Unlike executePendingJob this takes no pointer; JSContext's timer loop uses the per-context
     * form.
     */
    public static native void executePendingTasks();

    /**
     * JSContext's timer calls this repeatedly and stops at the first result of 0 or below.
     */
    public static native int executePendingJob(long contextPtr);

    public static native long getGlobalObject(long contextPtr);

    public static native void destroyContext(long contextPtr);

    /**
     * JSContext reaches this at most once per context through its guarded addTimerSupport.
     */
    public static native boolean addTimerSupport(long contextPtr);

    public static native void destroyRuntime(long runtimePtr);

    public static native int setRuntimeMemoryPoolSize(long runtimePtr, long memoryPoolSize);

    public static native void setRuntimeMallocLimit(long runtimePtr, int mallocSizeLimit);

    /*
     * js value
     */
    public static native long createValueUndefined(long contextPtr);

    public static native long createValueNull(long contextPtr);

    public static native long createValueBoolean(long contextPtr, boolean bVal);

    public static native long createValueInt(long contextPtr, int iVal);

    public static native long createValueFloat64(long contextPtr, double dVal);

    public static native long createValueString(long contextPtr, String sVal);

    public static native long createValueObject(long contextPtr);

    public static native long createValueArray(long contextPtr);

    public static native long[] createValuePromise(long contextPtr);

    public static native long getValueProperty(long contextPtr, long objPtr, int iKey);

    public static native long getValueProperty(long contextPtr, long objPtr, String iKey);

    public static native boolean setValueProperty(long contextPtr, long objPtr, int iKey, long valuePtr);

    public static native boolean setValueProperty(long contextPtr, long objPtr, String iKey, long valuePtr);

    public static native boolean defineValueProperty(long contextPtr, long objPtr, int iKey, long valuePtr, int flags);

    public static native boolean defineValueProperty(long contextPtr, long objPtr, String iKey, long valuePtr, int flags);

    /**
     * JNIHelper calls this on every path where a handle will not end up inside a JSValue, so each
     * handle is released once.
     */
    public static native void destroyValue(long contextPtr, long valuePtr);

    public static native boolean getValueBoolean(long valuePtr);

    public static native int getValueInt(long valuePtr);

    public static native double getValueFloat64(long valuePtr);

    public static native String getValueString(long contextPtr, long valuePtr);

    public static native boolean isValueArray(long contextPtr, long valuePtr);

    public static native long getValuePropertyNames(long contextPtr, long valuePtr);

    public static native boolean isValueFunction(long contextPtr, long valuePtr);

    public static native long createValueJavaObject(long contextPtr, Object javaObj);

    public static native Object getValueJavaObject(long contextPtr, long valuePtr);

    public static native long createValueFunction(long contextPtr, JSContext jsContext, Object thisObj, String funcName, String methodSig, Type returnClass, Type[] argClasses, boolean isDebugMode);

    public static native long createValueFunctionS(long contextPtr, JSContext jsContext, String className, String methodName, String methodSig, Type returnClass, Type[] argClasses);

    public static native long invokeValueFunction(long contextPtr, long funPtr, long jThisVal, long[] jArgv);

    /**
     * The callback is JSEngine.InterruptHandler, whose onInterrupt returns a boolean.
     */
    public static native void setRuntimeInterruptHandler(long runtimePtr, JSEngine.InterruptHandler javaCallback);

    public static native boolean printRuntimeObjects(long runtimePtr);

    public static native int getValueTag(long valuePtr);

    /*
     * js execute script
     */
    public static native long evaluate(long contextPtr, String jscode, String file, int evalFlags);

    public static native void stdLoop(long contextPtr);

    /**
     * Run once per timer tick, after the pending-job queue has been drained.
     */
    public static native boolean executeTimeout(long contextPtr);
}
