/*
 * Null, emptiness and equality checks shared across the app. isEmpty tests runtime types in a
 * fixed order, and its negations and the equality aliases delegate instead of repeating logic.
 * notAllFieldNull reads instance fields reflectively across the class hierarchy, and isViewValid
 * defers to ActivityUtils when the view's context is an Activity.
 */
package com.quanoto.base.util;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空工具。isEmpty对字符串、集合、Map和数组看其内容，对其他对象只看是否为null
 */
public class ObjectUtils {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isNonNull(Object obj) {
        return obj != null;
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // A closed Cursor counts as empty without getCount being called on it; an open one is
        // empty when it has no rows.
        if (obj instanceof Cursor) {
            return ((Cursor) obj).isClosed() || ((Cursor) obj).getCount() == 0;
        }
        // Arrays of any component type, primitives included, are measured through reflection
        // because they share no common interface.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean notEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    /** Boolean看其值，其他对象看是否为null */
    public static boolean isTrue(Object value) {
        // A Boolean is unboxed; any other non-null value, even the string "false" or the number 0,
        // counts as true.
        return value instanceof Boolean ? (Boolean) value : value != null;
    }

    public static boolean toBoolean(Object value) {
        return isTrue(value);
    }

    /** 对象不为null，且至少有一个实例字段不为null */
    public static boolean notAllFieldNull(Object obj) {
        if (obj == null) {
            return false;
        }
        Class<?> clazz = obj.getClass();
        // Walks up superclasses so inherited fields count too, stopping before Object; static and
        // synthetic fields are skipped.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // A field that cannot be made accessible or read is treated as null instead of
                // failing the whole check.
                try {
                    field.setAccessible(true);
                    if (field.get(obj) != null) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /** View不为null，且所在的Activity没有结束 */
    public static boolean isViewValid(View view) {
        if (view == null) {
            return false;
        }
        // Only a context that is itself an Activity is checked; any other context, including a
        // ContextWrapper around an Activity, leaves a non-null view valid.
        if (view.getContext() instanceof Activity) {
            return ActivityUtils.isActivityAlive((Activity) view.getContext());
        }
        return true;
    }
}
