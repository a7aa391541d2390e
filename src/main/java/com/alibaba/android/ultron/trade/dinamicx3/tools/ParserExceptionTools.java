/*
 * Static validators for DinamicX parsers that check the runtime context and the argument array,
 * returning an error message or null when the input passes. Callers test the result with
 * TextUtils.isEmpty and throw on a message. The shorter overloads delegate to the full ones with
 * default settings.
 */
package com.alibaba.android.ultron.trade.dinamicx3.tools;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.lang.ref.WeakReference;

/**
 * 异常错误工具类
 */
public class ParserExceptionTools {

    /**
     * 判断DXRuntimeContext是否存在、滞空或类型非法
     * @param runtimeContext 上下文
     * @param contextLegalClass 合法的类型
     * @return 错误信息
     */
    public static String dealDXRuntimeUserContext(DXRuntimeContext runtimeContext, Class contextLegalClass) {

        if (runtimeContext == null) return "dxRuntimeContext is null";
        if (runtimeContext.getDxUserContext() == null) return "dxRuntimeContext getDxUserContext is null";
        // A null class means only presence is checked, not the type.
        if (contextLegalClass == null) return null;
        if (!contextLegalClass.isInstance(runtimeContext.getDxUserContext())) return "dxRuntimeContext getDxUserContext is " + contextLegalClass + ", but is " + runtimeContext.getDxUserContext().getClass();
        return null;
    }

    /**
     * 判断DXRuntimeContext是否存在、滞空或类型非法
     * @param runtimeContext 上下文
     * @return 错误信息
     */
    public static String dealDXRuntimeUserContext(DXRuntimeContext runtimeContext) {
        // With no class given, the user context must be a WeakReference.
        return dealDXRuntimeUserContext(runtimeContext, WeakReference.class);
    }

    /**
     * 判断解析规则的长度
     * @param operationList 需要判断的对象数组
     * @param length 长度
     * @param classList 类型列表，为null的项不判断类型
     * @return 错误信息
     */
    public static String dealOperationList(Object[] operationList, int length, Class[] classList) {

        if (operationList == null || operationList.length == 0) return "operationList is null or 0";
        // A positive length is a minimum and a negative length is an exact count: with 3 items,
        // length 2 passes while -2 fails with "expected length is 2, but is 3".
        if (length > 0) {
            if (operationList.length < length) return "operationList expected length is more then " + length + ", but is " + operationList.length;
        } else {
            int calLength = Math.abs(length);
            if (operationList.length != calLength) return "operationList expected length is " + calLength + ", but is " + operationList.length;
        }

        if (classList != null && classList.length > 0) {

            // The loop walks classList, not operationList, so classList must be no longer than the
            // argument array; a null entry skips the type check for that index.
            for (int index = 0; index < classList.length; index++) {

                if (operationList[index] != null && classList[index] != null && !classList[index].isInstance(operationList[index])) return "operationList`s item type is wrong. Number " + index + " is " + operationList[index].getClass() + ", but expected type is " + classList[index];
                if (classList[index] != null && operationList[index] == null) return "operationList`s item type is wrong. Number " + index + " is null, but expected type is " + classList[index];
                // A non-null item whose expected class is null ends the check with success, so
                // later items go unchecked; e.g. {null, String.class} passes whenever the first
                // item is any non-null object.
                if (operationList[index] != null && classList[index] == null)  return null;
            }
        }
        return null;
    }

    /**
     * 判断解析规则的长度
     * @param operationList 需要判断的对象数组
     * @param length 长度
     * @return 错误信息
     */
    public static String dealOperationList(Object[] operationList, int length) {
        return dealOperationList(operationList, length, null);
    }

    /**
     * 判断解析规则的长度
     * @param operationList 需要判断的对象数组
     * @return 错误信息
     */
    public static String dealOperationList(Object[] operationList) {
        // Default check: at least one argument and no type checks.
        return dealOperationList(operationList, 1);
    }

}
