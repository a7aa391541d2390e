/*
 * Conversion helpers between Java values and the native QuickJS value handles (longs) that the
 * rest of the package passes around. Java-to-native conversion holds the engine's monitor and
 * returns a handle: a JSValue hands over its own pointer, initialised in the context first if it
 * has none, while every other value, boxed primitives included, becomes a fresh undefined value.
 * Native-to-Java conversion wraps a handle with JSValue.valueFromPtr and destroys the handle
 * itself whenever no wrapper results. The unbox overloads and the Arguments factory are thin
 * adapters used alongside these conversions.
 */
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.js.Arguments;
import com.taobao.hyengine.hyquickjs.jsi.js.JSFunction;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

import java.lang.reflect.Type;

class JNIHelper {
    /*
     * JNIHelper 类
     * * 用作 JNI 框架的内部辅助函数
     * * */

    private static final Type VOID_PRIMITIVE_TYPE = Void.TYPE; // V
    private static final Type CHAR_PRIMITIVE_TYPE = Character.TYPE; // C
    private static final Type BOOLEAN_PRIMITIVE_TYPE = Boolean.TYPE; // Z
    private static final Type BYTE_PRIMITIVE_TYPE = Byte.TYPE; // B
    private static final Type SHORT_PRIMITIVE_TYPE = Short.TYPE; // S
    private static final Type INT_PRIMITIVE_TYPE = Integer.TYPE; // I
    private static final Type LONG_PRIMITIVE_TYPE = Long.TYPE; // J
    private static final Type FLOAT_PRIMITIVE_TYPE = Float.TYPE; // F
    private static final Type DOUBLE_PRIMITIVE_TYPE = Double.TYPE; // D

    public JNIHelper() {}

    /**
     * True only for a Class that is primitive: int.class gives true, Integer.class gives false,
     * and any Type that is not a Class gives false.
     */
    private static boolean isPrimitiveType(Type clazz) {
        return clazz instanceof Class && ((Class) clazz).isPrimitive();
    }

    /**
     * Null-safe equality: two nulls match through ==, and a null left side never reaches equals.
     */
    private static boolean isSameType(Type lhs, Type rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    // 将java对象转换成js对象，基本类型会先进行装箱，然后使用装箱的类型进行转换
    private static long javaValueToJSValue(JSContext context, Type type, Object value) {
        synchronized (context.getJSEngine()) {
            // A disposed context gets 0 instead of a handle, so nothing is allocated in a
            // torn-down context.
            if (context.isDisposed()) return 0;
            if (value != null && value instanceof JSValue) {
                // A JSValue not yet tied to a context gets its native value created in this
                // context before its pointer is read, so the returned pointer is never taken from
                // an uninitialised wrapper.
                if (((JSValue) value).getContext() == null) {
                    ((JSValue) value).initNativeValue(context);
                }
                // 这里返回JSValue封装的实现
                return ((JSValue) value).getPtr();
            }
            // 其他类型统一转换为 undefined
            return QuickJS.createValueUndefined(context.getPtr());
        }
    }

    /**
     * Each primitive overload boxes and delegates, and a boxed primitive is never a JSValue, so
     * these always produce undefined, or 0 for a disposed context.
     */
    private static long javaValueToJSValue(JSContext context, Type type, boolean value) {
        return javaValueToJSValue(context, type, (Boolean) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, char value) {
        return javaValueToJSValue(context, type, (Character) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, byte value) {
        return javaValueToJSValue(context, type, (Byte) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, short value) {
        return javaValueToJSValue(context, type, (Short) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, int value) {
        return javaValueToJSValue(context, type, (Integer) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, long value) {
        return javaValueToJSValue(context, type, (Long) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, float value) {
        return javaValueToJSValue(context, type, (Float) value);
    }

    private static long javaValueToJSValue(JSContext context, Type type, double value) {
        return javaValueToJSValue(context, type, (Double) value);
    }


    // 将 native 值包装为 JSValue
    private static Object jsValueToJavaValue(JSContext context, Type targetJavaType, long value) {
        synchronized (context.getJSEngine()) {
            if (context.isDisposed()) {
                // The context is gone, so the handle is released here rather than wrapped.
                QuickJS.destroyValue(context.getPtr(), value);
                return null;
            }
            final JSValue object;
            try {
                object = JSValue.valueFromPtr(context, value);
            } catch (Throwable e) {
                // Releases the handle before rethrowing so a failed wrap does not leave the native
                // value allocated.
                QuickJS.destroyValue(context.getPtr(), value);
                throw e;
            }
            // 转换失败时，需要释放 native 值
            if (object == null) {
                QuickJS.destroyValue(context.getPtr(), value);
            }

            // 返回 JSValue 类型
            return object;
        }
    }

    /**
     * Auto-unboxing: a null argument throws NullPointerException in every unbox overload.
     */
    private static boolean unbox(Boolean value) {
        return value;
    }

    private static char unbox(Character value) {
        return value;
    }

    private static byte unbox(Byte value) {
        return value;
    }

    private static short unbox(Short value) {
        return value;
    }

    private static int unbox(Integer value) {
        return value;
    }

    private static long unbox(Long value) {
        return value;
    }

    private static float unbox(Float value) {
        return value;
    }

    private static double unbox(Double value) {
        return value;
    }

    /**
     * Packs the count, the called function and the already-wrapped argument array into one
     * Arguments object, passing jArgc through unchecked against jArgv.length.
     */
    private static Arguments jsValueArrayToArguments(long jArgc, JSFunction function, JSValue[] jArgv) {
        return new Arguments(jArgc, function, jArgv);
    }
}
