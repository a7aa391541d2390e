// Stand-in for a basic type of the Tixel media SDK of Taobao (com.taobao.tixel).
package com.taobao.tixel.api.function;

public interface Supplier<T> {

    T get();
}
