// Stand-in for the Tixel SDK's functional interfaces (com.taobao.tixel.api.function): takes one value.
package com.taobao.tixel.api.function;

public interface Consumer<T> {

    void accept(T t);
}
