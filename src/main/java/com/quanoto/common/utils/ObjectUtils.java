/*
 * Null-tolerant equality: a null handler matches only null; otherwise handler.equals decides.
 */
package com.quanoto.common.utils;

public class ObjectUtils {
    /**
     * 安全比较两个对象
     */
    public static boolean equalsSafe(Object handler, Object cmp) {
        return handler == cmp || (handler == null ? cmp == null : handler.equals(cmp));
    }
}
