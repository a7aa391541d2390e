/*
 * Static search and removal helpers for collections and lists, all driven by a predicate or an
 * index counted from the end.
 */
package com.taobao.tixel.util;

import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionSupport {
    /**
     * search the first match in the collection for a given predicate
     */
    public static <E> E findFirst(Collection<E> list, Predicate<? super E> predicate) {
        for (E item : list) {
            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same as the offset form with offset 0; an empty list throws IndexOutOfBoundsException.
     */
    public static <E> E getLast(List<E> list) {
        return getLast(list, 0);
    }

    /**
     * The index advances only when an element is kept, because each removal shifts the later
     * elements down one place.
     */
    public static <E> void removeAll(List<E> list, Predicate<? super E> predicate) {
        int index = 0;
        while (index < list.size()) {
            if (predicate.test(list.get(index))) {
                list.remove(index);
            } else {
                ++index;
            }
        }
    }

    /**
     * Returns right after the removal so the for-each iterator never advances over the changed
     * collection; returns null when nothing matches.
     */
    public static <E> E removeFirst(Collection<E> list, Predicate<? super E> predicate) {
        for (E item : list) {
            if (predicate.test(item)) {
                list.remove(item);
                return item;
            }
        }

        return null;
    }

    /**
     * Index is size minus offset minus one: with 5 elements, offset 1 reads index 3, the second to
     * last.
     */
    public static <E> E getLast(List<E> list, int offsetFromLast) {
        return list.get(list.size() - offsetFromLast - 1);
    }
}
