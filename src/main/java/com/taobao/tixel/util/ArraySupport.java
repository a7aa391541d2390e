/*
 * Static helpers that map elements from one array into another and copy a set of boxed integers
 * into an int array.
 */
package com.taobao.tixel.util;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntObjectFunction;

import java.util.Iterator;
import java.util.Set;

public class ArraySupport {
    /**
     * Writes into the caller's array at the same index as the source; destinations must be at
     * least sources.length long, and the same context goes to every call.
     */
    public static <U, R> void toArray(int[] sources, R[] destinations, IntObjectFunction<U, R> mapFunction, U context) {
        for (int i = 0; i < sources.length; ++i) {
            destinations[i] = mapFunction.apply(sources[i], context);
        }
    }

    /**
     * Element order follows the set's iterator, and a null element throws NullPointerException on
     * unboxing.
     */
    public static int[] toIntArray(Set<Integer> set) {
        final int[] array = new int[set.size()];
        final Iterator<Integer> iterator = set.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            array[i++] = iterator.next();
        }
        return array;
    }

    /**
     * Fills the caller's array at the same indexes; a shorter destinations array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static <T, R> void toArray(T[] sources, R[] destinations, Function<T, R> mapFunction) {
        for (int i = 0; i < sources.length; ++i) {
            destinations[i] = mapFunction.apply(sources[i]);
        }
    }
}
