// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.function), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.function;

public interface IntFunction<R> {

    R apply(int value);
}
