// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix): the builder of one of its
// parts, given an implementation by the host.
package com.taobao.phenix.builder;

public interface Builder<T> {

    Builder<T> with(T implement);

    T build();
}
