// Stand-in for the two-argument function type of the Tixel media SDK (com.taobao.tixel.api.function).
package com.taobao.tixel.api.function;

public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
