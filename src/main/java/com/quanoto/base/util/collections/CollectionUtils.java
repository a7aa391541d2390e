/*
 * Null-tolerant collection helpers: a null collection, map, array or text counts as empty and has
 * size 0, so callers can skip their own null checks. sizeOf, getSize and isSingle all go through
 * size, and each isNotEmpty negates its matching isEmpty overload. The copy methods build a fresh
 * ArrayList or HashMap that callers may change without touching the source. Only toArrayList
 * passes null through.
 */
package com.quanoto.base.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 集合工具：判空、取大小、按条件移除
 */
public class CollectionUtils {

    /** 判断元素是否满足条件 */
    public interface Predicate<T> {
        /**
         * Return true for an element that removeIf should take out.
         */
        boolean test(T t);
    }

    /** 过滤器，accept返回true的元素被过滤掉 */
    public interface Filter<T> {
        boolean accept(T t);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Some callers check text with the same name: null or "" is empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    /** 只有一个元素 */
    public static boolean isSingle(Collection<?> collection) {
        // A null collection has size 0 here, so it is never single.
        return size(collection) == 1;
    }

    /** 移除满足条件的元素，返回是否有元素被移除 */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> predicate) {
        // With a null collection or predicate, nothing is removed and false comes back.
        if (collection == null || predicate == null) {
            return false;
        }
        boolean removed = false;
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // via the collection during iteration would raise; for [1, 2, 3] with an even test, only 2
        // goes and true is returned.
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** 复制一份，原集合为null时得到空的 */
    public static <K, V> Map<K, V> copyOf(Map<K, V> map) {
        // The copy is always a HashMap, so a LinkedHashMap or TreeMap source loses its order.
        return map == null ? new HashMap<K, V>() : new HashMap<K, V>(map);
    }

    public static <T> List<T> copyOf(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        // Arrays.asList is fixed size; wrapping it in an ArrayList lets callers add and remove.
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * 放进Intent用的可序列化副本
     */
    public static <T> ArrayList<T> serialize(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    /** A new ArrayList with the items of collection; null for null. */
    public static <T> ArrayList<T> toArrayList(Collection<T> collection) {
        // Unlike copyOf and serialize, null stays null here, so callers must check the result.
        return collection == null ? null : new ArrayList<T>(collection);
    }
}
