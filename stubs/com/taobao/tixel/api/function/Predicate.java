// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.function), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.function;

public interface Predicate<T> {

    boolean test(T t);
}
