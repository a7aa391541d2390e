// Stand-in for the two-argument callback of the Tixel media SDK (com.taobao.tixel.api.function).
package com.taobao.tixel.api.function;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
