/*
 * Invokes methods by name through reflection and turns every failure into a printed stack trace
 * and a null return. A null result can therefore mean failure, a void method or a real null
 * return.
 */
package com.alibaba.ariver.tools.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class RVToolsReflectUtils {

    static {
        ReportUtil.addClassCallTime(1311727254);
    }

    private RVToolsReflectUtils() {

    }

    public static Object callStaticMethod(Class<?> clazz, String method, Class<?>[] methodParams, Object[] values) {
        Object returnObject = null;
        try {
            // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones. A
            // null methodParams is treated as no parameters.
            Method pm = clazz.getDeclaredMethod(method, methodParams);
            // setAccessible lets private methods be called.
            pm.setAccessible(true);
            returnObject = pm.invoke(null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnObject;
    }

    public static Object callMethod(Object object, String method, Class<?>[] methodParams, Object[] values) {
        Object returnObject = null;
        try {
            Method pm;
            if (methodParams != null) {
                // The lookup uses the object's runtime class, so a method declared only on a
                // superclass is not found and null is returned. A null object throws here, and
                // that exception is caught below.
                pm = object.getClass().getDeclaredMethod(method, methodParams);
            } else {
                pm = object.getClass().getDeclaredMethod(method);
            }
            pm.setAccessible(true);
            returnObject = pm.invoke(object, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnObject;
    }
}
