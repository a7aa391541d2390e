// Stand-in for the three-argument callback of the Tixel media SDK (com.taobao.tixel.api.function).
package com.taobao.tixel.api.function;

public interface TriConsumer<T, U, V> {
    void accept(T t, U u, V v);
}
