// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom;

import com.taobao.tixel.api.function.Supplier;

/** A reference to an element of the document (a drawing is its own reference). */
public interface Reference<T> extends Supplier<T> {

    @Override
    T get();
}
