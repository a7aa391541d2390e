// Stand-in for the Taopai SDK's list helpers (com.taobao.taopai.business.util.CollectionUtil):
// find and remove list elements by a predicate.
package com.taobao.taopai.business.util;

import com.taobao.tixel.api.function.Predicate;

import java.util.Iterator;
import java.util.List;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The first element that the predicate accepts, or null. */
    public static <T> T findFirst(List<T> list, Predicate<? super T> predicate) {
        for (T item : list) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** Removes the first element that the predicate accepts; answers whether one was removed. */
    public static <T> boolean removeFirst(List<T> list, Predicate<? super T> predicate) {
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Removes every element that the predicate accepts. */
    public static <T> void removeAll(List<T> list, Predicate<? super T> predicate) {
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }
}
